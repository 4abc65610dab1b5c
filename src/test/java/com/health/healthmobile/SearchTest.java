/*
 * Covers search started from a section screen. openSection gives the section's ControlActivity,
 * search sends it an ACTION_SEARCH intent with the query, and the SearchActivity that comes up
 * lists the matches. Health topics (section 0) match by title or by an alternate name, and drugs
 * (section 1) by any part of the name. A tapped result opens a new ControlActivity on that
 * section's page showing the item; a drug's details appear in a dialog. Other sections are refused
 * with a toast.
 */
package com.health.healthmobile;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    @Test
    public void topicsFoundByTitleOrAlsoCalledNameOpenByTheirId() {
        // Anemia is also called "Iron-poor blood"; High Blood Pressure matches by title.
        ControlActivity first = openSection(0);
        SearchActivity search = search(first, "blood");
        assertEquals(Arrays.asList("Anemia", "High Blood Pressure"), HealthTopicsTest.rowTexts(search.getListView()));

        // Row 1 holds the topic with _id 4, the fifth row of the topics list.
        tap(search.getListView(), 1);
        ControlActivity control = (ControlActivity) current();
        // Page 0 is the health topics page, where the topic's title, alternate names and related
        // topics show.
        assertEquals(0, page(control));
        assertEquals("High Blood Pressure", HealthTopicsTest.text(control, R.id.title_textview));
        assertEquals("Also Called:\n\u00B7Hypertension\n\u00B7HBP\n",
                HealthTopicsTest.text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList("Related Topics:\n", "\u00B7Anxiety"), HealthTopicsTest.related(control));

        // Back on the first screen, a group tapped there flips its own page to the group's topics.
        host.back();
        host.back();
        tap((ListView) first.findViewById(R.id.health_group_listview), 1);
        assertEquals(2, HealthTopicsTest.shown(first));
    }

    @Test
    public void aTopicResultOpensInAFreshProcessToo() {
        openSection(0);
        // The process is gone; the search screen comes back in a new one, the database kept.
        host = new Host();
        // The section travels in the CURRENT_CONTROL_FRAGMENT extra, here 0 for topics, since
        // nothing from the first host's activities is left to ask.
        host.start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "blood")
                .putExtra("CURRENT_CONTROL_FRAGMENT", 0));
        host.settle();
        // Row 1 is again High Blood Pressure, and its page fills the same way as in the first
        // test.
        tap(((SearchActivity) current()).getListView(), 1);
        ControlActivity control = (ControlActivity) current();
        assertEquals("High Blood Pressure", HealthTopicsTest.text(control, R.id.title_textview));
        assertEquals("Also Called:\n\u00B7Hypertension\n\u00B7HBP\n",
                HealthTopicsTest.text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList("Related Topics:\n", "\u00B7Anxiety"), HealthTopicsTest.related(control));
    }

    @Test
    public void drugFoundByNameLoadsItsDetails() {
        ControlActivity first = openSection(1);
        // "cillin" sits inside both names, so drugs match on any part of the name, not only its
        // start.
        SearchActivity search = search(first, "cillin");
        assertEquals(Arrays.asList("Amoxicillin", "Penicillin V"), HealthTopicsTest.rowTexts(search.getListView()));

        tap(search.getListView(), 1);
        ControlActivity control = (ControlActivity) current();
        assertEquals(1, page(control));
        // The drug's details come up in an AlertDialog over the new ControlActivity; Robolectric's
        // shadow hands back the latest dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the name in capitals, while the result list keeps its case.
        assertEquals("PENICILLIN V", ((TextView) dialog.findViewById(R.id.drugsDisplayTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.drugsDetails)).getText().toString()
                .contains("Condition drug may prevent\n\u2022Rheumatic Fever\n"));

        // Back on the first screen, a letter tapped there flips its own page to the letter's drugs.
        dialog.dismiss();
        host.back();
        host.back();
        tap((ListView) first.findViewById(R.id.drugCategory), 7);
        assertEquals(1, ((ViewFlipper) first.findViewById(R.id.drugViewFlipper)).getDisplayedChild());
    }

    @Test
    public void otherSectionsAreNotSearched() {
        SearchActivity search = search(openSection(2), "burn");
        assertEquals("Search not supported for this section", ShadowToast.getTextOfLatestToast());
        // No adapter is set at all, so the list adapter is null rather than empty.
        assertNull(search.getListAdapter());
    }

    /** Plays Android's search dialog: the query goes out through ControlActivity.startActivity. */
    private SearchActivity search(ControlActivity control, String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        control.startActivity(intent);
        // settle lets the started SearchActivity run before current() hands it back; the cast
        // fails if another screen is on top.
        host.settle();
        return (SearchActivity) current();
    }

    private static int page(ControlActivity control) {
        return ((ViewPager) control.findViewById(R.id.controlPager)).getCurrentItem();
    }
}
