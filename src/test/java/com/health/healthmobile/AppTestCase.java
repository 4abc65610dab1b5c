/*
 * Base for the app's Robolectric tests. Each test gets a new Host, and the helpers drive the app
 * through it by launching, tapping list rows and clicking menu items, then call host.settle so the
 * app finishes reacting before assertions. holdTasks and runHeldTasks let a test stop AsyncTask
 * work and release it step by step.
 */
package com.health.healthmobile;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * A fresh install on each test: the app is started from its launcher activity and driven
 * through the host loop, as a user taps through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Host host;
    /** Background tasks waiting to run, oldest first, while holdTasks is in force. */
    protected final List<Runnable> heldTasks = new ArrayList<>();

    @Before
    public void freshInstall() {
        host = new Host();
    }

    /** Starts the app from SplashActivity and returns the MainActivity it opens. */
    protected MainActivity startApp() {
        return (MainActivity) host.launch();
    }

    /** From the main screen, taps the dashboard row of a ControlActivity page. */
    protected ControlActivity openSection(int page) {
        MainActivity main = startApp();
        // page is a row index of the dashboard list, so openSection(1) taps the second row; the
        // cast below fails if that row opens another activity.
        ListView dashboard = (ListView) main.findViewById(R.id.gridListItems);
        tap(dashboard, page);
        return (ControlActivity) host.current();
    }

    /** Taps a row of a list (or grid) and lets the app settle. */
    protected void tap(AdapterView<?> list, int position) {
        // The view passed is built fresh by rowView, so listeners receive a row that is not
        // attached to the list.
        list.performItemClick(rowView(list, position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    protected static View rowView(AdapterView<?> list, int position) {
        // Builds the row from the adapter instead of looking up a child of the list, so it works
        // for rows that are off screen or before layout.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks an action bar menu item as ActionBarSherlock would. */
    protected void clickMenu(SherlockFragmentActivity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        // The menu is filled by the activity's own onCreateOptionsMenu. An item that invoke() does
        // not handle goes on to onOptionsItemSelected; an id the activity never added makes invoke
        // fail with a NullPointerException.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        if (!((MenuItemImpl) item).invoke()) {
            activity.onOptionsItemSelected(item);
        }
        host.settle();
    }

    protected Activity current() {
        return host.current();
    }

    /** From here on the app's background tasks (AsyncTask) wait, as on a slow phone. */
    protected void holdTasks() {
        // From here tasks are appended to heldTasks instead of being run, and they stay there
        // until runHeldTasks takes them.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    /** Runs the oldest count of the held tasks, in the order they were started, and settles. */
    protected void runHeldTasks(int count) {
        for (int i = 0; i < count; i++) {
            // remove(0) takes the oldest first; asking for more tasks than are held throws
            // IndexOutOfBoundsException.
            heldTasks.remove(0).run();
        }
        host.settle();
    }
}
