/*
 * Checks the news feature through what the app stores, not only what it shows. The query helper
 * reads the first column of each row straight from hmdb.db, titles lists one category's headlines
 * ordered by news_entry_id, and pictures are read back as files named by news id in the app's
 * files directory. Each test sets the app's default SharedPreferences (news_location,
 * news_version, refresh_interval, news_auto_refresh) and commits them before the activity starts,
 * so its onCreate sees them. Menu state is checked on a MenuBuilder that the test fills through
 * onCreateOptionsMenu. host.settle is called wherever a started step must end before the next
 * assertion.
 */
package com.health.healthmobile;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.MenuItem;
import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News download, reading and refresh, against the news stand-in (stubs/data/news.tsv). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest extends AppTestCase {
    /**
     * General Health headlines downloaded when no news_location has been set. Three tests reuse
     * them, and the long-press test uses one as the expected toast, which shows the full title
     * with its source.
     */
    private static final List<String> NIGERIA = asList(
            "States widen free bed net drive against malaria - Lagos Health Desk",
            "New polio vaccination round reaches northern villages - Abuja Daily Health",
            "Doctors urge early testing as Lassa fever cases rise - Lagos Health Desk");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the app is expected to read; commit() writes them at
     * once, so a value set just before a start or a refresh is in place when the app looks.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void startDownloadsNewsOfActiveCategoriesAndRefreshReloads() throws IOException {
        MainActivity main = startApp();
        // Ordering by news_entry_id, a text such as General Health_0, keeps feed order only while
        // indexes stay single digits: _10 would sort before _2. No category here holds more than
        // four rows.
        assertEquals(NIGERIA, titles("General Health"));
        assertEquals(asList("Cutting salt lowers blood pressure within weeks - Daily Wellness",
                "Indoor cooking smoke linked to lung disease in women - Daily Wellness",
                "Daily walks help both heart and lungs recover - Heart and Lung Today"), titles("Heart & Lung"));
        assertEquals(asList("More women attend four antenatal visits - Mother and Child Weekly",
                "Free breast screening week draws thousands - Mother and Child Weekly",
                "Iron tablets in pregnancy cut anaemia - Daily Wellness"), titles("Women's Health"));
        assertEquals(asList("Children eat more vegetables when they help cook - Good Food Journal",
                "Swapping sugary drinks for water helps weight loss - Good Food Journal",
                "A balanced breakfast keeps hunger away until lunch - Daily Wellness"), titles("Nutrition and Diet"));
        assertEquals(asList("Taking the stairs counts as exercise - Active Living",
                "Gentle exercise keeps older adults steady on their feet - Active Living",
                "Short runs bring big fitness gains - Heart and Lung Today"), titles("Fitness"));
        // Mental Health gets no rows at all, while the five other categories get three each.
        assertEquals(emptyList(), titles("Mental Health"));
        // one picture a news item; the Lassa item's description has no image: no address, empty file
        assertEquals(80, savedImageWidth("Fitness_2"));
        assertEquals(80, savedImageWidth("General Health_0"));
        // File.length() is 0 both for an empty file and for a missing one, so this line does not
        // tell them apart. savedImageWidth cannot be used here, since decodeStream gives null when
        // there is no image data.
        assertEquals(0, newsFile("General Health_2").length());
        // The row exists, so get(0) does not throw; its image column holds SQL NULL.
        assertNull(query("SELECT news_entry_image FROM news_entry WHERE news_entry_id = ?", "General Health_2").get(0));

        prefs.edit().putString("news_location", "KENYA").commit();
        // The test builds the menu itself and hands it to onCreateOptionsMenu, keeping the loading
        // item that the call creates.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        MenuItem loading = menu.findItem(R.id.loading);
        assertFalse(loading.isVisible());
        ((MenuItemImpl) menu.findItem(R.id.Refresh)).invoke();
        assertTrue(loading.isVisible());
        host.settle();
        assertFalse(loading.isVisible());
        // Refresh replaces the category's rows instead of adding to them: the three earlier
        // headlines are gone and only the KENYA one is left.
        assertEquals(asList("County issues cholera alert after heavy rains - Nairobi Health Watch"),
                titles("General Health"));
    }

    @Test
    public void tappingACategoryListsItsNews() {
        MainActivity main = startApp();
        // a stored headline with no hyphen, so no source
        ContentValues clinics = new ContentValues();
        // This id sorts after General Health_0 to _2, so the item is the fourth row, index 3.
        clinics.put("news_entry_id", "General Health_3");
        clinics.put("news_entry_title", "Clinics open on Saturdays");
        clinics.put("news_entry_category", "General Health");
        SQLiteDatabase db = openDatabase();
        db.insert("news_entry", null, clinics);
        db.close();
        showNewsPage(main);
        tap((StaggeredGridView) main.findViewById(R.id.staggeredGridViewCategories), 0);
        StaggeredGridView news = (StaggeredGridView) main.findViewById(R.id.newsListItems);
        // Three downloaded items plus the inserted one.
        assertEquals(4, news.getAdapter().getCount());
        assertEquals("Clinics open on Saturdays", text(rowView(news, 3), R.id.item_title));
        // With no hyphen in it, the whole stored text becomes the title and the source stays
        // empty.
        assertEquals("", text(rowView(news, 3), R.id.txtSource));
        View row = rowView(news, 0);
        // The stored title is split around its " - ": the part before goes to item_title and the
        // part after goes to txtSource.
        assertEquals("States widen free bed net drive against malaria", text(row, R.id.item_title));
        assertEquals("Lagos Health Desk", text(row, R.id.txtSource));
        assertEquals("Mon, 14 Oct 2013 09:30:00 GMT", text(row, R.id.item_date));
        assertEquals(80, image(row).getWidth());
        View noImage = rowView(news, 2);
        assertEquals("Doctors urge early testing as Lassa fever cases rise", text(noImage, R.id.item_title));
        BitmapDrawable launcher = (BitmapDrawable) app.getResources().getDrawable(R.drawable.ic_launcher);
        // sameAs compares size, configuration and pixels, so the row must show the launcher icon
        // itself in place of a picture.
        assertTrue(image(noImage).sameAs(launcher.getBitmap()));

        tap(news, 0);
        // The tap's outgoing ACTION_VIEW intent is the last one that host.others() recorded; its
        // data is the item's link.
        Intent link = host.others().get(host.others().size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://lagoshealthdesk.example/2013/10/malaria-nets", link.getDataString());
        // The listener is called directly with row 1, position 1 and id 1. The toast shows the
        // full stored title, source included.
        news.getOnItemLongClickListener().onItemLongClick(news, rowView(news, 1), 1, 1);
        assertEquals(NIGERIA.get(1), ShadowToast.getTextOfLatestToast());

        // Back leaves the news list for the category grid inside the same MainActivity instead of
        // closing it.
        host.back();
        assertTrue(main.findViewById(R.id.staggeredGridViewCategories) != null);
        assertNull(main.findViewById(R.id.newsListItems));
    }

    @Test
    public void startDownloadsOnlyWhenNewsIsOldOrAutoRefreshIsOff() {
        // The news is one minute old, against a refresh_interval of "3600", with news_auto_refresh
        // not set. This start must skip the download, so General Health stays empty.
        prefs.edit().putLong("news_version", System.currentTimeMillis() - 60000)
                .putString("refresh_interval", "3600").commit();
        startApp();
        assertEquals(emptyList(), titles("General Health"));

        // With auto refresh off, start downloads even though the news is still only one minute
        // old.
        prefs.edit().putBoolean("news_auto_refresh", false).commit();
        // A second MainActivity is started by its action name and reads the preferences just
        // committed.
        MainActivity main = (MainActivity) host.start(new Intent("com.health.healthmobile.MainActivity"));
        // The menu is built after onCreate started the download: the loading item shows until it ends.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.loading).isVisible());
        host.settle();
        assertFalse(menu.findItem(R.id.loading).isVisible());
        assertEquals(NIGERIA, titles("General Health"));

        SQLiteDatabase db = openDatabase();
        // Emptying the table makes the third start's download visible; otherwise the rows left by
        // the second start would pass the final assertion by themselves.
        db.delete("news_entry", null, null);
        db.close();
        prefs.edit().putBoolean("news_auto_refresh", true)
                .putLong("news_version", System.currentTimeMillis() - 7200000).commit();
        host.start(new Intent("com.health.healthmobile.MainActivity"));
        host.settle();
        assertEquals(NIGERIA, titles("General Health"));
    }

    @Test
    public void imagesSavedBeforeTheCategoriesAreReadWaitForThem() {
        holdTasks();
        MainActivity main = startApp();
        // heldTasks.size() is evaluated before the call, so only the tasks held by the time
        // startApp returned are run.
        runHeldTasks(heldTasks.size());
        StaggeredGridView categories = (StaggeredGridView) main.findViewById(R.id.staggeredGridViewCategories);
        // All five categories show even though the held tasks ran only after startApp returned.
        assertEquals(5, categories.getAdapter().getCount());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() {
        // Robolectric's ConnectivityManager shadow now reports no active network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = startApp();
        assertEquals(emptyList(), query("SELECT news_entry_id FROM news_entry"));
        // Without a network, a refresh only shows a toast, and the table stays empty.
        clickMenu(main, R.id.Refresh);
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(emptyList(), query("SELECT news_entry_id FROM news_entry"));

        showNewsPage(main);
        tap((StaggeredGridView) main.findViewById(R.id.staggeredGridViewCategories), 1);
        // A category with no stored news shows an empty list, and the newsNoArticles view is
        // visible.
        assertEquals(0, ((StaggeredGridView) main.findViewById(R.id.newsListItems)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.newsNoArticles).getVisibility());
    }

    /**
     * Page 0 of the main pager holds the category grid; settle lets that page's views be created
     * before the caller looks them up.
     */
    private void showNewsPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        host.settle();
    }

    private static String text(View row, int id) {
        // getText() gives a CharSequence that may carry spans; toString() lets the test compare
        // plain text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View row) {
        // A row whose image is not a BitmapDrawable fails here with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private File newsFile(String name) {
        return new File(app.getFilesDir(), name);
    }

    private int savedImageWidth(String name) throws IOException {
        try (FileInputStream in = new FileInputStream(newsFile(name))) {
            // decodeStream returns null for data it cannot decode, so an empty or broken file
            // throws a NullPointerException here instead of giving a width.
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    private List<String> titles(String category) {
        return query("SELECT news_entry_title FROM news_entry WHERE news_entry_category = ? ORDER BY news_entry_id",
                category);
    }

    private SQLiteDatabase openDatabase() {
        // Opens the app's database by its path on a separate connection; each helper call opens
        // and closes its own.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("hmdb.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** The first column of each row of a query on the app's database. */
    private List<String> query(String sql, String... args) {
        SQLiteDatabase db = openDatabase();
        List<String> rows = new ArrayList<>();
        try {
            // With no args an empty array is passed, which rawQuery accepts for SQL without
            // placeholders.
            Cursor c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
            c.close();
        } finally {
            // Closing in finally releases the connection even when the query throws.
            db.close();
        }
        return rows;
    }
}
