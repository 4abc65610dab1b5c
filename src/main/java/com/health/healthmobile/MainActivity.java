/*
 * Hosts the home screen: a two-page ViewPager holding news categories and a dashboard, tied to
 * action bar tabs and opening on the dashboard page. On creation, when a network is connected and
 * news has not yet been started for this activity, it starts BackgroundService to load news unless
 * the stored news is still within the refresh interval. A loading item in the menu is visible
 * while isLoading is set and is hidden when a local NEWS_LOADING_FINISHED broadcast arrives,
 * received only between onResume and onPause. Choosing a news category swaps the news page for a
 * detail fragment, and back swaps a category page in again; the flags behind this survive
 * recreation through the saved instance state.
 */
package com.health.healthmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.adapters.MainPagerAdapter;
import com.health.healthmobile.fragments.DashboardFragment;
import com.health.healthmobile.fragments.NewsCategoryGridViewFragment;
import com.health.healthmobile.fragments.NewsDetailGridViewFragment;
import com.health.healthmobile.services.BackgroundService;

import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {
    private MainPagerAdapter PrimaryPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Holds what PrimaryPagerAdapter.setItem returned when the detail fragment went in;
     * onBackPressed puts it back on the news page, or puts in a new category fragment if it is
     * null.
     */
    private NewsCategoryGridViewFragment fragmentContainer;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private static final String TAG = MainActivity.class.getSimpleName();
    private MenuItem loadProgressBar;
    private NewsLoadingFinishedListener newsLoadListener;
    /**
     * isActive limits news retrieval to one start per activity, and it carries across recreation
     * because it is saved; isLoading drives the progress item; inDetailFragment marks that the
     * news page shows a detail fragment.
     */
    private boolean isActive = false;
    private boolean inDetailFragment = false;
    private boolean isLoading = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving these flags lets a recreated activity skip a second news load, restore the
        // progress item and keep the detail page's back handling.
        outState.putBoolean("IS_ACTIVE", isActive);
        outState.putBoolean("IS_NEWS_LOADING", isLoading);
        outState.putBoolean("IS_IN_DETAIL_FRAGMENT", inDetailFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before onResume registers it; onPause must pass this same instance to
        // unregisterReceiver.
        newsLoadListener = new NewsLoadingFinishedListener();
        if (savedInstanceState != null) {

            isActive = savedInstanceState.getBoolean("IS_ACTIVE");
            inDetailFragment = savedInstanceState.getBoolean("IS_IN_DETAIL_FRAGMENT");
            isLoading = savedInstanceState.getBoolean("IS_NEWS_LOADING");

        }

        setupActionBar();
        createFragments();
        setupPager();
        // With no network no load starts and isActive stays false, so a later onCreate that has a
        // network can still start one.
        if (checkConnectivity()) {
            startBackgroundServices();
        }
    }

    private boolean checkConnectivity() {
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        return connected;
    }

    /**
     * Pager Handler Setup.
     */
    private void setupPager() {
        PrimaryPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(PrimaryPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the
                // corresponding tab.
                // We can also use ActionBar.Tab#select() to do this if we have
                // a reference to the
                // Tab.
                getSupportActionBar().setSelectedNavigationItem(position);
            }
        });
        // Page 1 is DashboardFragment, by the order used in createFragments.
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void onResume() {
        // Broadcasts arrive only while the activity is resumed; a finish sent while it is paused
        // is not received, and isLoading stays set until a later load finishes.
        LocalBroadcastManager.getInstance(this).registerReceiver(newsLoadListener,
                new IntentFilter("NEWS_LOADING_FINISHED"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newsLoadListener);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.main, menu);
        loadProgressBar = menu.findItem(R.id.loading);

        // This can run after a load has started or after recreation, so the item's visibility is
        // taken from isLoading rather than assumed hidden.
        if (isLoading) {
            isLoading = true;
            loadProgressBar.setVisible(true);
        } else {
            isLoading = false;
            loadProgressBar.setVisible(false);
        }

        // These lookups expect the main menu resource to define share, Settings and Refresh items.
        MenuItem share = menu.findItem(R.id.share);
        MenuItem setting = menu.findItem(R.id.Settings);
        MenuItem refreshNews = menu.findItem(R.id.Refresh);

        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Download HealthMobile today from MTN Nextapps Store to get latest health news, find hospitals around you, health topics/information, Food/Recipe Nutrient information, Drugs Information and lots more.";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                String site = "";
                if (site != "") {
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, site);
                }
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                return true;
            }
        });

        refreshNews.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh checks the network each time and starts a new load even while an earlier
                // one is still running.
                if (checkConnectivity()) {
                    Log.i(TAG, "News Reloading");
                    retrieveActiveNewsCategories();
                } else {
                    Toast.makeText(MainActivity.this, "Network Unavailable", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Settings is opened through an implicit action string, so it relies on an
                // activity declaring that action in its intent filter.
                Intent launchActivity = new Intent("com.health.healthmobile.SettingsActivity");
                startActivity(launchActivity);
                return true;
            }
        });

        return true;
    }

    /**
     * Setting up Navigation tabs by Defining a ActionBar Menu for Modifying the
     * Application ActionBar during Runtime.
     * 
     * */
    private void setupActionBar() {
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] ActivityNames = getResources().getStringArray(R.array.dashBoardOptions);
        for (int i = 0; i < ActivityNames.length; i++) {
            ActionBar.Tab tab = getSupportActionBar().newTab();
            tab.setText(ActivityNames[i]);
            tab.setTabListener(this);
            getSupportActionBar().addTab(tab);
        }
    }

    private void createFragments() {
        fragments.add(new NewsCategoryGridViewFragment());
        fragments.add(new DashboardFragment());
    }

    /**
     * Starts news retrieval once, unless the stored news is still recent.
     * 
     */
    private void startBackgroundServices() {
        // Only the first call for an activity, or for its saved state, does anything.
        if (!isActive) {
            isActive = true;
            if (!verifyNewsVersionRecent())
                retrieveActiveNewsCategories();
        }
    }

    /**
     * Returns whether auto refresh is on and the stored news is within the
     * refresh interval.
     */
    private boolean verifyNewsVersionRecent() {
        boolean isRecent = false;
        SharedPreferences newsPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Auto refresh defaults to on; when it is off the news never counts as recent, so each
        // first start loads news.
        Boolean newsAutoRefresh = newsPreference.getBoolean("news_auto_refresh", true);
        if (newsAutoRefresh) {
            Long newsVersion = newsPreference.getLong("news_version", -1);
            // refresh_interval is stored as a string of seconds, defaulting to ONE_DAY, and is
            // turned into milliseconds; a non-numeric string makes Long.valueOf throw.
            Long refreshInterval = Long.valueOf(newsPreference.getString("refresh_interval",
                    String.valueOf(HealthMobileConstants.SharedPreferencesConstants.ONE_DAY)));
            refreshInterval = refreshInterval * 1000;

            // newsVersion is compared as a millisecond timestamp. With an interval of 86400
            // seconds, news stored 3,600,000 ms ago gives 86,400,000 >= 3,600,000, so it is
            // recent; a stored -1 (no news yet) is never recent.
            if (newsVersion > 0 && refreshInterval >= System.currentTimeMillis() - newsVersion) {
                /* Stored news is still within the refresh interval */
                isRecent = true;
            }
        }

        return isRecent;
    }

    private void retrieveActiveNewsCategories() {
        // Before the menu exists there is no progress item; onCreateOptionsMenu shows it from
        // isLoading.
        isLoading = true;
        if (loadProgressBar != null) {
            loadProgressBar.setVisible(true);
        }

        // BackgroundService picks its work from the LOAD_COMMAND extra, and LOAD_NEWS_DATA asks it
        // for news.
        Intent getNews = new Intent(this, BackgroundService.class);
        getNews.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
                HealthMobileConstants.NetworkConstants.LOAD_NEWS_DATA);
        startService(getNews);

    }

    /**
     * Dynamic Callback for NewsCategory, controls current Category, and
     * switches automatically to detail fragment when clicked.
     * 
     * @param labelItem
     */

    public void onNewsCategorySelected(String labelItem) {
        Bundle NewsLabel = new Bundle();
        NewsLabel.putString("NEWS_CATEGORY", labelItem);
        // The category name reaches the detail fragment through its arguments bundle under
        // NEWS_CATEGORY.
        NewsDetailGridViewFragment newsDetail = new NewsDetailGridViewFragment();
        newsDetail.setArguments(NewsLabel);
        inDetailFragment = true;

        // The cast requires setItem to return a NewsCategoryGridViewFragment here.
        fragmentContainer = (NewsCategoryGridViewFragment) PrimaryPagerAdapter.setItem(
                HealthMobileConstants.GeneralConstants.NEWS_FRAGMENT_INDEX, newsDetail);
    }

    /**
     * Override back button to enable subfragment navigation when navigation has
     * depth.
     */
    @Override
    public void onBackPressed() {

        // Back is handled here only when a detail is showing and the news page is the current
        // page; on the dashboard page it leaves the activity as usual.
        if (inDetailFragment
                && mViewPager.getCurrentItem() == HealthMobileConstants.GeneralConstants.NEWS_FRAGMENT_INDEX) {
            if (fragmentContainer != null) {

                PrimaryPagerAdapter.setItem(HealthMobileConstants.GeneralConstants.NEWS_FRAGMENT_INDEX,
                        fragmentContainer);

            } else {
                PrimaryPagerAdapter.setItem(HealthMobileConstants.GeneralConstants.NEWS_FRAGMENT_INDEX,
                        new NewsCategoryGridViewFragment());
            }

            // Clearing the flag makes the next back on the news page leave the activity.
            inDetailFragment = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Null until setupPager runs, which comes after the tabs are added in setupActionBar.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do Nothing
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do Nothing
    }

    // ----------------------------Broadcast Receivers

    private class NewsLoadingFinishedListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag even when the menu does not exist yet makes a later
            // onCreateOptionsMenu hide the item.
            isLoading = false;
            // The menu may not be created yet when loading finishes
            if (loadProgressBar != null) {
                loadProgressBar.setVisible(false);
            }
        }

    }
}
