/*
 * Drives the first-aid section through the shared AppTestCase helpers. It opens section 2, waits
 * for the condition list that a background load fills, and opens a condition's box screen. There
 * it checks the description, the major and minor block lines in order, and the video tab. Video
 * taps are checked through the last intent the host recorded as sent outside the app. The last
 * steps hold background tasks, open a condition and leave it before the tasks run, so the loaded
 * blocks arrive after their screen is gone.
 */
package com.health.healthmobile;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FirstAidTest extends AppTestCase {

    /** Choking is the second condition, so its blocks are linked by ids past the first one's. */
    @Test
    public void conditionShowsMajorBlocksWithTheirMinorsAndVideos() {
        // openSection only starts the section; the list adapter appears later, so waitFor is
        // needed before the list is read.
        ControlActivity control = openSection(2);
        ListView conditions = (ListView) waitFor(control, R.id.firstaidList);
        assertEquals(3, conditions.getAdapter().getCount());
        assertEquals("Choking", ((TextView) rowView(conditions, 1).findViewById(R.id.textgroupName)).getText().toString());

        tap(conditions, 1);
        FirstAidBoxActivity box = (FirstAidBoxActivity) current();
        assertEquals("Choking", ((TextView) box.findViewById(R.id.txtFirstAidCondition)).getText().toString());
        assertTrue(((TextView) box.findViewById(R.id.txtfirstaidDesc)).getText().toString()
                .startsWith("Choking happens when food or an object blocks the airway."));
        // Each child of layoutFirstAid is either a major heading, which has txtMajor, or a minor
        // step, which has only txtMinor. Flattening them into '# ' and '- ' lines checks both the
        // grouping and the order in one comparison: two headings, each followed by its own steps.
        LinearLayout blocks = (LinearLayout) box.findViewById(R.id.layoutFirstAid);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View block = blocks.getChildAt(i);
            TextView major = (TextView) block.findViewById(R.id.txtMajor);
            lines.add(major != null ? "# " + major.getText()
                    : "- " + ((TextView) block.findViewById(R.id.txtMinor)).getText());
        }
        assertEquals(Arrays.asList(
                "# For a conscious adult",
                "- Ask the person to cough hard if they are able to.",
                "- Give up to five firm back blows between the shoulder blades with the heel of your hand.",
                "- If the airway is still blocked, give up to five abdominal thrusts, then repeat back blows and thrusts.",
                "# Call emergency services if",
                "- The blockage does not clear after three rounds of back blows and abdominal thrusts.",
                "- The person becomes unresponsive; start CPR and keep going until help arrives."), lines);

        // Tab 1 holds the video grid; settle lets the tab switch and the grid's layout run before
        // the grid is read.
        box.getSupportActionBar().selectTab(box.getSupportActionBar().getTabAt(1));
        host.settle();
        StaggeredGridView videos = (StaggeredGridView) box.findViewById(R.id.grdViewVideo);
        assertEquals(1, videos.getAdapter().getCount());
        // Each grid item is a caption string: the source name and the duration on two lines.
        assertEquals("YouTube\n3:05", videos.getAdapter().getItem(0));
        // The grid's first bind asked load 2013 for the thumbnail; its broadcast refreshed the grid.
        ImageView thumbnail = (ImageView) videos.getChildAt(0).findViewById(R.id.gridImageView);
        // A 120 by 90 bitmap here shows that the decoded thumbnail replaced the cell's initial
        // drawable.
        BitmapDrawable image = (BitmapDrawable) thumbnail.getDrawable();
        assertEquals(120, image.getBitmap().getWidth());
        assertEquals(90, image.getBitmap().getHeight());

        tap(videos, 0);
        // host.others() records intents the app sent outside itself, so the last entry is the one
        // the tap just started.
        Intent watch = host.others().get(host.others().size() - 1);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("vnd.youtube://gCfrL1spNxn", watch.getDataString());

        // Burns has two videos; each cell opens its own, whichever of them the grid drew last.
        host.back();
        tap(conditions, 0);
        box = (FirstAidBoxActivity) current();
        box.getSupportActionBar().selectTab(box.getSupportActionBar().getTabAt(1));
        host.settle();
        videos = (StaggeredGridView) box.findViewById(R.id.grdViewVideo);
        assertEquals(2, videos.getChildCount());
        // Each call passes that cell's own view, position and id. If the cells were mapped
        // wrongly, both taps would open the same URI.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("vnd.youtube://PtYgjmUhBel", host.others().get(host.others().size() - 1).getDataString());
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        host.settle();
        assertEquals("vnd.youtube://31iEl2hpChY", host.others().get(host.others().size() - 1).getDataString());

        // An article left before its blocks are read: they arrive when the screen is gone.
        host.back();
        // While tasks are held, the tap queues the third condition's load and Back closes its
        // screen. Running every held task afterwards delivers the blocks to a finished activity,
        // and the control screen must still be current.
        holdTasks();
        tap(conditions, 2);
        host.back();
        runHeldTasks(heldTasks.size());
        assertTrue(current() instanceof ControlActivity);
    }

    /** The list is filled by an AsyncTask; waits until its adapter is set. */
    private View waitFor(ControlActivity control, int listId) {
        ListView list = (ListView) control.findViewById(listId);
        // Polls at most 100 times, 20 ms apart (about two seconds). Each pass calls settle so the
        // main-thread work posted by the task can run. An interrupt is turned into a test failure.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            host.settle();
        }
        assertNotNull(list.getAdapter());
        return list;
    }
}
