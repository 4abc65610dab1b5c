/*
 * Shows a swipeable tour. onCreate builds one TakeATourFragment per drawable in TOUR_IMAGES, in
 * array order, hands that list to a MainPagerAdapter, and sets the adapter on the pager found in
 * the layout.
 */
package com.health.healthmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.health.healthmobile.adapters.MainPagerAdapter;
import com.health.healthmobile.fragments.TakeATourFragment;

import java.util.ArrayList;

/**
 * The tour opened from the settings: one TakeATourFragment per tour image, swiped through in a
 * ViewPager. The pager comes from activity_main, which holds only the pager.
 */
public class TakeATourActivity extends SherlockFragmentActivity {

    /**
     * Page order follows this array, and the loop reads its length, so adding a drawable here adds
     * a page with no other change.
     */
    private static final int[] TOUR_IMAGES = { R.drawable.tour_1, R.drawable.tour_2, R.drawable.tour_3 };

    private ViewPager mViewPager;
    private MainPagerAdapter PrimaryPagerAdapter;
    /**
     * Filled in onCreate before the adapter is made; the adapter receives this list, so its order
     * is the page order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before findViewById below, or the pager lookup returns null.
        setContentView(R.layout.activity_main);

        for (int i = 0; i < TOUR_IMAGES.length; i++) {
            fragments.add(new TakeATourFragment(TOUR_IMAGES[i]));
        }

        PrimaryPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(PrimaryPagerAdapter);
    }

    /**
     * The tour has no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false stops the action bar from showing an options menu for this screen.
        return false;
    }
}
