/*
 * Hosts seven section fragments in a ViewPager kept in step with a row of action bar tabs, so
 * swiping selects the matching tab and choosing a tab moves the pager. The page to open first
 * comes from the launching intent, and search intents started from here carry the current page
 * index. The back key is handled per page: on pages 0, 1, 3 and 4 it first asks the section
 * fragment, through that fragment's static view state, to step back to an earlier sub-view. It
 * leaves the activity only when that page is already at its top view.
 */
package com.health.healthmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.health.healthmobile.adapters.MainPagerAdapter;
import com.health.healthmobile.fragments.AboutFragment;
import com.health.healthmobile.fragments.DrugsSupplementsFragment;
import com.health.healthmobile.fragments.FirstAidFragment;
import com.health.healthmobile.fragments.HealthTopicListFragment;
import com.health.healthmobile.fragments.LifeStyleControlFragment;
import com.health.healthmobile.fragments.MapControlFragment;
import com.health.healthmobile.fragments.TermsAndConditionsFragment;

import java.util.ArrayList;

public class ControlActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

    private ViewPager mViewPager;
    private MainPagerAdapter PrimaryPagerAdapter;
    /**
     * Filled by createFragments; list order fixes each page index that onBackPressed tests, such
     * as 0 for the topic list, 3 for the map control and 4 for the lifestyle control.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);

        // Tabs are added before the pager exists, so any onTabSelected call made while tabs are
        // added finds mViewPager unset, which is why that callback checks for null.
        setupActionBar();

        // The field is null on every new instance, so the list is built on each onCreate.
        if (fragments == null) {
            createFragments();
        }

        setupPager();

    }

    /**
     * Pager Handler Setup.
     */
    private void setupPager() {
        // The adapter and the pager share one list, so a fragment's list position is its page
        // position and, provided the appListItems array lists sections in the same order, its tab
        // position.
        PrimaryPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = (ViewPager) findViewById(R.id.controlPager);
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
                // The subtitle copies the text of the tab that setSelectedNavigationItem has just
                // made current on the line above.
                getSupportActionBar().setSubtitle(getSupportActionBar().getSelectedTab().getText());
            }

        });
        Intent launchIntent = getIntent();
        // With no LOAD_CONTROL_FRAGMENT extra the pager opens on page 1; an extra of 3, for
        // example, opens the map control page.
        int current = launchIntent.getIntExtra("LOAD_CONTROL_FRAGMENT", 1);
        mViewPager.setCurrentItem(current);

    }

    /**
     * ActionBar Handler Setup.
     */
    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] ActivityNames = getResources().getStringArray(R.array.appListItems);
        for (int i = 0; i < ActivityNames.length; i++) {
            ActionBar.Tab tab = getSupportActionBar().newTab();
            tab.setText(ActivityNames[i]);
            tab.setTabListener(this);
            getSupportActionBar().addTab(tab);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.control, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mViewPager.getCurrentItem() != 0 || mViewPager.getCurrentItem() != 1) {
                    onSearchRequested();
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem Item) {
        switch (Item.getItemId()) {
        case android.R.id.home:
            // Up returns to MainActivity, and FLAG_ACTIVITY_CLEAR_TOP clears the activities above
            // an existing MainActivity in the task instead of stacking a new one on top.
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            return true;
        default:
            return super.onOptionsItemSelected(Item);
        }
    }

    /**
     * Override back button to enable subfragment navigation when navigation has
     * depth or otherwise
     */
    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() == 0) {
            // The cast holds only while createFragments puts a HealthTopicListFragment first.
            HealthTopicListFragment container = (HealthTopicListFragment) fragments.get(0);
            // The topic page's navigation state lives in static fields of HealthTopicListFragment.
            // These branches send a topic opened from the full list back to that list, a group
            // result back to the groups view, and a topic opened from a group result back to that
            // result.
            if (HealthTopicListFragment.currentView == HealthTopicListFragment.inTopicDataDisplay
                    && HealthTopicListFragment.previousView == HealthTopicListFragment.inAllTopicsDataDisplay) {
                HealthTopicListFragment.setTopicCurrentButton(HealthTopicListFragment.inAllTopicsDataDisplay);
            } else if (HealthTopicListFragment.currentView == HealthTopicListFragment.inGroupsResultDataDisplay) {
                HealthTopicListFragment.setTopicCurrentButton(HealthTopicListFragment.inGroupsDataDisplay);
            } else if (HealthTopicListFragment.currentView == HealthTopicListFragment.inTopicDataDisplay
                    && HealthTopicListFragment.previousView == HealthTopicListFragment.inGroupsResultDataDisplay) {
                HealthTopicListFragment.setTopicCurrentButton(HealthTopicListFragment.inGroupsResultDataDisplay);
            } else {
                // At the top topic view the fragment's flags are reset before the activity handles
                // back in the usual way.
                container.setFlagsFalse();
                super.onBackPressed();
            }
        
        } else if (mViewPager.getCurrentItem() == 3) {
            // On the map page the maps list steps back to the map main view; from any other map
            // view back leaves the activity.
            if(MapControlFragment.currentView == MapControlFragment.inMapsList){
               MapControlFragment.setTopicCurrentButton(MapControlFragment.inMapsMain);
            }else{
              super.onBackPressed();  
            }

        } else if (mViewPager.getCurrentItem() == 4) {
            // On the lifestyle page view 0 counts as the top: any other view returns to 0, and
            // only from view 0 does back leave the activity.
            if (LifeStyleControlFragment.currentView != 0) {
                LifeStyleControlFragment.setTopicCurrentButton(0);
            } else {
                super.onBackPressed();
            }

        } else if (mViewPager.getCurrentItem() == 1) {
            // The drugs page follows the same rule, with view 0 as its top view.
            if (DrugsSupplementsFragment.currentView != 0) {
                DrugsSupplementsFragment.setTopicCurrentButton(0);
            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    private void createFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new HealthTopicListFragment());
        fragments.add(new DrugsSupplementsFragment());
        fragments.add(new FirstAidFragment());
        fragments.add(new MapControlFragment());
        fragments.add(new LifeStyleControlFragment());
        fragments.add(new TermsAndConditionsFragment());
        fragments.add(new AboutFragment());
    }

    /**
     * Callback for tab listing, responds to navigation changes
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Stays null until setupPager runs, which comes after setupActionBar has added the tabs.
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

    @Override
    public void startActivity(Intent intent) {
        // Only search intents are tagged, with the page index under CURRENT_CONTROL_FRAGMENT, so
        // the search activity receives the section it was launched from.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.putExtra("CURRENT_CONTROL_FRAGMENT",
                    mViewPager.getCurrentItem());
        }
        super.startActivity(intent);
    }

    @Override
    public boolean onSearchRequested() {

        return super.onSearchRequested();
    }

}
