/*
 * Shows two first-aid fragments, info and videos, as pages of a ViewPager tied to action bar tabs
 * named from the first_aid_array resource. Swiping selects the matching tab and choosing a tab
 * moves the pager; the activity shows no options menu.
 */
package com.health.healthmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.health.healthmobile.adapters.MainPagerAdapter;
import com.health.healthmobile.fragments.FirstAidInfoFragment;
import com.health.healthmobile.fragments.FirstAidVideosFragment;

import java.util.ArrayList;

public class FirstAidBoxActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

    private ViewPager mViewPager;
    private MainPagerAdapter PrimaryPagerAdapter;
    /**
     * List order is the page order and must match the order of the tab names array, because tab
     * positions and page positions are used interchangeably.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_aid);

        setupActionBar();
        // The fragments must exist before setupPager builds the adapter from this list. Tabs are
        // added first, so a tab callback made during setup sees a null pager.
        createFragments();
        setupPager();

    }

    /**
     * This method is used to set up a pager for this component.
     */
    private void setupPager() {
        PrimaryPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = (ViewPager) findViewById(R.id.firstAidControlPager);
        mViewPager.setAdapter(PrimaryPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step when the user swipes between pages.
                getSupportActionBar().setSelectedNavigationItem(position);
            }

        });

    }

    /**
     * Never expose any Menu Item to this Application, we really wouldn't need
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no menu is shown.
        return false;
    }

    /**
     * Setting up Navigation tabs by Defining a ActionBar Menu for Modifying the
     * Application ActionBar during Runtime.
     * 
     * */
    private void setupActionBar() {
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] TabNames = getResources().getStringArray(R.array.first_aid_array);
        for (int i = 0; i < TabNames.length; i++) {
            ActionBar.Tab tab = getSupportActionBar().newTab();
            tab.setText(TabNames[i]);
            tab.setTabListener(this);
            getSupportActionBar().addTab(tab);
        }
    }

    private void createFragments() {
        fragments.add(new FirstAidInfoFragment());
        fragments.add(new FirstAidVideosFragment());
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // mViewPager is null until setupPager runs, which happens after the tabs are added.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
