/*
 * Tests the drugs and supplements section, dashboard row 1. It checks the letter list, the drug
 * list under a letter and the details dialog for a drug. It also checks the toasts for a drug with
 * no concept and for no network, and that an empty answer leaves the static role list empty.
 */
package com.health.healthmobile;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.AllInfoDrugsSupplementsHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrugsSupplementsTest extends AppTestCase {

    @Test
    public void letterDrugsAndDetailsDialog() {
        ControlActivity control = openSection(1);
        ListView letters = (ListView) control.findViewById(R.id.drugCategory);
        // The letter list has 33 rows and index 7 shows A; index 32 is tapped in the next test to
        // reach the inserted entry.
        assertEquals(33, letters.getAdapter().getCount());
        assertEquals("A", ((TextView) rowView(letters, 7).findViewById(R.id.drugCategoryItem)).getText());

        tap(letters, 7);
        ListView drugs = (ListView) control.findViewById(R.id.drugsListView);
        // Names appear in lower case, as the row for the entry stored as "Zinc" in the next test
        // shows.
        assertEquals(Arrays.asList("acetaminophen", "amoxicillin", "aspirin"), HealthTopicsTest.rowTexts(drugs));

        // Aspirin's roles come back in allRolesStrings order, each under its display text.
        tap(drugs, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the drug name in upper case.
        assertEquals("ASPIRIN", ((TextView) dialog.findViewById(R.id.drugsDisplayTitle)).getText().toString());
        // Each role is a heading line, then its values as bullet lines, then a blank line; the
        // comparison is exact, so the spacing and punctuation must match to the character.
        assertEquals("Molecular, subcellular or cellular level functional activity: \n"
                        + "\u2022Cyclooxygenase Inhibitors\n\n"
                        + "Tissue, organ or organ system level functional activity: \n"
                        + "\u2022Decreased Platelet Aggregation\n\n"
                        + "Condition drug may treat: \n"
                        + "\u2022Pain\n\n"
                        + "Condition drug may prevent\n"
                        + "\u2022Myocardial Infarction\n\n"
                        + "Condition inadvisable for drug to be administered: \n"
                        + "\u2022Peptic Ulcer\n\n"
                        + "Base Preparations: \n"
                        + "\u2022Salicylates\n\n"
                        + "Derivative Preparations: \n"
                        + "\u2022Aspirin 81 MG Chewable Tablet\n"
                        + "\u2022Aspirin 325 MG Oral Tablet\n\n",
                ((TextView) dialog.findViewById(R.id.drugsDetails)).getText().toString());
    }

    @Test
    public void unknownDrugOrNoNetworkToasts() throws IOException {
        ControlActivity control = openSection(1);
        // A listed drug that RxNav has no concept for.
        ContentValues zinc = new ContentValues();
        // Inserted before the letter is tapped so that the drug list read from the database
        // includes it.
        zinc.put("drug_supplement_entry_concept_name", "Zinc");
        zinc.put("drug_supplement_entry_nui", "N0000999999");
        DatabaseManager.newInstance(control).insert("drug_supplement_entry", zinc);
        ListView letters = (ListView) control.findViewById(R.id.drugCategory);
        tap(letters, 32);
        ListView drugs = (ListView) control.findViewById(R.id.drugsListView);
        assertEquals(Arrays.asList("zinc"), HealthTopicsTest.rowTexts(drugs));

        tap(drugs, 0);
        // A failed lookup toasts and leaves the latest dialog not showing.
        assertEquals("Loading Failed or No Results", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ConnectivityManager connectivity =
                (ConnectivityManager) control.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same tap gives a different toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(drugs, 0);
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());

        // An empty answer is a parse error that gives no details.
        File empty = new File(control.getCacheDir(), "empty.xml");
        assertTrue(empty.createNewFile());
        // A file URL to an empty file hands the handler a stream with no XML, so the parse fails;
        // getDrugroleslist is static and is read without the instance.
        new AllInfoDrugsSupplementsHandler().processFeed(control, empty.toURI().toURL());
        assertTrue(AllInfoDrugsSupplementsHandler.getDrugroleslist().isEmpty());
    }
}
