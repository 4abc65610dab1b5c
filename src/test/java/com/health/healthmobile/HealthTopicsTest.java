/*
 * Exercises the health topics section. Its ViewFlipper's displayed child marks the pane on screen:
 * 0 groups, 1 all topics, 2 a group's topics, 3 a single topic. Tapping a group and then a topic
 * moves forward through the panes, and Back steps back through them. Each topic pane fills a
 * title, a summary, also-called names and related-topic views from the loaded tables, and the
 * static helpers read these as plain strings. A second test holds background loads to show that a
 * topic opened before its names are read appears with empty lists.
 */
package com.health.healthmobile;

import android.app.SearchManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HealthTopicsTest extends AppTestCase {

    @Test
    public void groupsTopicsAllTopicsAndBack() {
        ControlActivity control = openSection(0);
        ListView groups = (ListView) control.findViewById(R.id.health_group_listview);
        assertEquals(Arrays.asList("Blood, Heart and Circulation", "Digestive System", "Infections",
                "Mental Health and Behavior", "Women"), rowTexts(groups));

        // Only topics linked to the tapped group fill the results list, which is on pane 2.
        tap(groups, 1);
        ListView results = (ListView) control.findViewById(R.id.group_results_listview);
        assertEquals(2, shown(control));
        assertEquals(Arrays.asList("Heartburn", "Peptic Ulcer"), rowTexts(results));

        tap(results, 1);
        assertEquals(3, shown(control));
        assertEquals("Peptic Ulcer", text(control, R.id.title_textview));
        List<String> lines = Arrays.asList(text(control, R.id.topic_overview_textview).split("\n"));
        assertTrue(lines.contains("Infection with Helicobacter pylori bacteria"));
        assertTrue(lines.contains("Long-term use of pain relievers such as aspirin or ibuprofen"));
        // Alternate names are middle-dot lines under one heading in a single view. Related topics
        // are separate child views after a heading view.
        assertEquals("Also Called:\n\u00B7Stomach ulcer\n\u00B7Duodenal ulcer\n",
                text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList("Related Topics:\n", "\u00B7Anemia", "\u00B7Heartburn"), related(control));

        // Another screen comes to the front and goes: Back still steps back from the topic.
        control.startActivity(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ulcer"));
        host.settle();
        host.back();
        host.back();
        assertEquals(2, shown(control));
        host.back();
        assertEquals(0, shown(control));

        ((RadioButton) control.findViewById(R.id.rdoAllTopics)).setChecked(true);
        host.settle();
        assertEquals(1, shown(control));
        ListView all = (ListView) control.findViewById(R.id.all_topics_listview);
        assertEquals(Arrays.asList("Anemia", "Anxiety", "Depression", "Heartburn",
                "High Blood Pressure", "Peptic Ulcer", "Influenza"), rowTexts(all));

        // Another topic replaces the lists of the one shown before.
        tap(all, 1);
        assertEquals("Anxiety", text(control, R.id.title_textview));
        assertEquals("Also Called:\n\u00B7Anxiety disorders\n", text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList("Related Topics:\n", "\u00B7Depression"), related(control));
        host.back();
        assertEquals(1, shown(control));
        // Influenza has no alternate names and no related topics. The names view is then empty
        // with no heading, and the container has no children at all, not even a heading.
        tap(all, 6);
        assertEquals("Influenza", text(control, R.id.title_textview));
        assertEquals("", text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList(), related(control));
        // The summary's own link stays live.
        Spanned summary = (Spanned) ((TextView) control.findViewById(R.id.topic_overview_textview)).getText();
        // Exactly one URLSpan over the words 'flu shot' shows that the summary's markup was parsed
        // into a link rather than shown as raw text.
        URLSpan[] links = summary.getSpans(0, summary.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://medlineplus.gov/flushot.html", links[0].getURL());
        assertEquals("flu shot", summary.subSequence(summary.getSpanStart(links[0]), summary.getSpanEnd(links[0])).toString());
    }

    @Test
    public void aTopicOpenedBeforeItsNamesHaveLoadedShowsWithoutThem() {
        MainActivity main = startApp();
        // Held tasks keep every background load queued, so the section opens with nothing read
        // yet.
        holdTasks();
        tap((ListView) main.findViewById(R.id.gridListItems), 0);
        ControlActivity control = (ControlActivity) current();
        // the groups and the topics are read; the also-called names and related topics still wait
        runHeldTasks(2);
        ((RadioButton) control.findViewById(R.id.rdoAllTopics)).setChecked(true);
        tap((ListView) control.findViewById(R.id.all_topics_listview), 4);
        assertEquals("High Blood Pressure", text(control, R.id.title_textview));
        assertEquals("", text(control, R.id.txtAlternateNames));
        assertEquals(Arrays.asList(), related(control));
    }

    static int shown(ControlActivity control) {
        // The index of the pane on screen stands for the navigation state in these tests.
        return ((ViewFlipper) control.findViewById(R.id.healthListFlipper)).getDisplayedChild();
    }

    static String text(ControlActivity control, int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }

    static List<String> related(ControlActivity control) {
        ViewGroup container = (ViewGroup) control.findViewById(R.id.relatedTopicContainer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child is cast to TextView; when any related topic exists, child 0 is the
            // heading.
            texts.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Walks every adapter position through rowView, so the result follows the adapter's count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) rowView(list, i).findViewById(R.id.textgroupName)).getText().toString());
        }
        return texts;
    }
}
