/*
 * Starts the app and checks its main screen, then one step into it: the action bar holds two tabs
 * with News first, the category grid five entries with General Health first, and the dashboard
 * list seven rows. Tapping dashboard row 2 must bring up ControlActivity with its pager on page 2.
 */
package com.health.healthmobile;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainScreenTest extends AppTestCase {

    @Test
    public void mainScreenShowsCategoriesAndDashboard() {
        MainActivity main = startApp();
        assertEquals(2, main.getSupportActionBar().getTabCount());
        assertEquals("News", main.getSupportActionBar().getTabAt(0).getText());
        StaggeredGridView grid = (StaggeredGridView) main.findViewById(R.id.staggeredGridViewCategories);
        ListAdapter categories = grid.getAdapter();
        assertEquals(5, categories.getCount());
        assertEquals("General Health", categories.getItem(0));
        ListView dashboard = (ListView) main.findViewById(R.id.gridListItems);
        assertEquals(7, dashboard.getAdapter().getCount());

        tap(dashboard, 2);
        ControlActivity control = (ControlActivity) current();
        assertEquals(2, ((android.support.v4.view.ViewPager) control.findViewById(R.id.controlPager)).getCurrentItem());
    }
}
