/*
 * Checks the first-run database fill. Starting the app shows a progress dialog while bundled SQL
 * and feed assets are loaded, and assertTableCounts then compares each table's row count with
 * TABLES. A later launch, or leaving the splash screen mid-load, must still reach MainActivity
 * with the same counts, so nothing is inserted twice. Other tests give DatabaseManager a
 * multi-line script as a stream, and run each feed handler on an empty file to show that a failed
 * parse adds no rows and leaves no transaction open.
 */
package com.health.healthmobile;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.DrugsSupplementsHandler;
import com.health.healthmobile.rss_xml_handlers.FirstAidHandler;
import com.health.healthmobile.rss_xml_handlers.HealthGroupHandler;
import com.health.healthmobile.rss_xml_handlers.HealthInfoHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstStartTest extends AppTestCase {
    /** Each table with the rows its asset gives: the SQL file, allconcepts, first_aid, topic_groups, health_topics. */
    private static final Object[][] TABLES = {
            {"news_categories", 6},
            {"drug_supplement_entry", 8},
            {"first_aid_entry", 3},
            {"first_aid_major_block_entry", 6},
            {"first_aid_minor_block_entry", 15},
            {"first_aid_video_entry", 4},
            {"health_group_entry", 5},
            {"health_info_entry", 7},
            {"health_info_alternate_name_entry", 10},
            {"health_info_related_topics_entry", 7},
            {"health_info_group_entry", 10},
    };

    @Test
    public void firstStartFillsTheDatabaseAndALaterStartOnlyWaits() {
        startApp();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait, Database is being Populated.", shadowOf(dialog).getTitle());
        // one step a drug (8), a first aid condition (3) and an English topic (7)
        assertEquals(18, dialog.getProgress());
        assertTableCounts();

        assertTrue(host.launch() instanceof MainActivity);
        // The latest dialog is still the same object, so the later launch opened no new progress
        // dialog, and the unchanged counts show no refill.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTableCounts();
    }

    @Test
    public void leavingTheSplashWhileItLoadsStillOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        host.start(new Intent(app, SplashActivity.class));
        // leave sends the splash screen to the background before loading ends; settle lets the
        // load finish there, and coming back must land on MainActivity with the tables full.
        host.leave();
        host.settle();
        assertTrue(host.comeBack() instanceof MainActivity);
        assertTableCounts();
    }

    @Test
    public void aScriptStatementMaySpanSeveralLines() {
        // The INSERT is broken by a newline before VALUES, so the row only appears if the script
        // reader joins those lines into one statement.
        DatabaseManager.setDatabasePath(new ByteArrayInputStream(("CREATE TABLE news_categories (category_id"
                + " INTEGER PRIMARY KEY, category_title TEXT, category_query TEXT, is_active TEXT);\n"
                + "INSERT INTO news_categories\nVALUES (1, 'General Health', 'Health+News', 'YES');\n")
                .getBytes(StandardCharsets.UTF_8)));
        DatabaseManager dbm = DatabaseManager.newInstance(RuntimeEnvironment.getApplication());
        dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);
        Cursor c = dbm.runSQLQuery("SELECT category_title FROM news_categories");
        assertTrue(c.moveToFirst());
        assertEquals("General Health", c.getString(0));
        c.close();
    }

    /** An empty answer is a parse error: nothing is added and the loads' transactions end. */
    @Test
    public void emptyFeedsAddNothingAndEndTheirTransactions() throws IOException {
        // Filling the tables first lets the final count check show that the empty feeds changed
        // nothing.
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "empty.xml");
        assertTrue(file.createNewFile());
        URL empty = file.toURI().toURL();
        DatabaseManager dbm = DatabaseManager.newInstance(app);
        new DrugsSupplementsHandler().processFeed(app, empty);
        // Checking after each handler catches an open transaction at the handler that left it.
        assertFalse(dbm.inTransaction());
        new FirstAidHandler().processFeed(app, empty);
        assertFalse(dbm.inTransaction());
        new HealthInfoHandler().processFeed(app, empty);
        assertFalse(dbm.inTransaction());
        HealthGroupHandler groups = new HealthGroupHandler();
        // Clearing the list first means an empty list afterwards shows the empty feed added no
        // groups, not that the earlier load left none.
        groups.ResetList();
        groups.processFeed(app, empty);
        assertTrue(groups.getgroupItemList().isEmpty());
        assertTableCounts();
    }

    private static void assertTableCounts() {
        // Opens the app's hmdb.db file directly and read-only, so the counts do not depend on
        // DatabaseManager's own state.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("hmdb.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            for (Object[] table : TABLES) {
                Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table[0], null);
                c.moveToFirst();
                // The table name is the assert message, so a failure names the table whose count
                // is off.
                assertEquals((String) table[0], ((Integer) table[1]).intValue(), c.getInt(0));
                c.close();
            }
        } finally {
            // Closing in finally keeps a failed assert from leaving the file open for the next
            // test.
            db.close();
        }
    }
}
