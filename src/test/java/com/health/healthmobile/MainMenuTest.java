/*
 * Checks what the main screen's menu items start, and that Up leaves a section. Share must start a
 * chooser wrapping a plain-text send intent. Settings must show the default news preferences, and
 * its tour entry must open a three-page pager. Native graphics mode decodes real bitmaps, so pages
 * are matched to the tour images by the colour of their centre pixel. The second page must keep
 * its image across a rotation and across re-creation from saved state.
 */
package com.health.healthmobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's menu (Share, Settings and the tour) and ControlActivity's Up button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest extends AppTestCase {

    @Test
    public void shareOpensAChooserWithTheShareText() {
        MainActivity main = startApp();
        clickMenu(main, R.id.share);
        // The chooser is the last intent sent outside the app; the send intent it wraps is in
        // EXTRA_INTENT.
        Intent chooser = host.others().get(host.others().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Download HealthMobile today from MTN Nextapps Store to get latest health news, find hospitals"
                + " around you, health topics/information, Food/Recipe Nutrient information, Drugs Information and"
                + " lots more.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsShowTheNewsPreferencesAndOpenTheTour() {
        MainActivity main = startApp();
        clickMenu(main, R.id.Settings);
        SettingsActivity settings = (SettingsActivity) current();
        // These are the values a first start finds before any preference is changed.
        assertEquals("86400", ((EditTextPreference) settings.findPreference("refresh_interval")).getText());
        assertTrue(((CheckBoxPreference) settings.findPreference("news_auto_refresh")).isChecked());
        assertEquals("NIGERIA", ((ListPreference) settings.findPreference("news_location")).getValue());

        ListView list = settings.getListView();
        Preference tourPreference = settings.findPreference(settings.getString(R.string.tourKey));
        int position = 0;
        // The list's items are the Preference objects themselves, so the tour row is found by
        // identity; the loop assumes the tour entry is in the list.
        while (list.getAdapter().getItem(position) != tourPreference) {
            position++;
        }
        tap(list, position);
        TakeATourActivity tour = (TakeATourActivity) current();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // On page 1 the pager keeps the pages on either side of it, so all three are built and
        // attached after settle.
        pager.setCurrentItem(1);
        host.settle();
        // the three pages are now all made; each shows one of the tour images
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imgView);
            shown.add(centre(((BitmapDrawable) image.getDrawable()).getBitmap()));
        }
        Set<Integer> tourImages = new HashSet<>();
        for (int id : new int[] {R.drawable.tour_1, R.drawable.tour_2, R.drawable.tour_3}) {
            tourImages.add(centre(BitmapFactory.decodeResource(tour.getResources(), id)));
        }
        // Size 3 proves the three images differ at their centre, so the sets are equal only if
        // each page shows a different tour image.
        assertEquals(3, tourImages.size());
        assertEquals(tourImages, shown);

        // turning the phone keeps the tour on its second page (one width from the left), with its picture
        assertSecondPageShowsTour2((TakeATourActivity) host.turn());
        // so does a tour the system re-creates from its saved state
        assertSecondPageShowsTour2((TakeATourActivity) host.recreate());
    }

    private static void assertSecondPageShowsTour2(TakeATourActivity tour) {
        ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child order need not follow page order, so the second page is the child whose left
            // edge sits one pager width in.
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                second = pager.getChildAt(i);
            }
        }
        ImageView image = (ImageView) second.findViewById(R.id.imgView);
        assertEquals(centre(BitmapFactory.decodeResource(tour.getResources(), R.drawable.tour_2)),
                centre(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void upReturnsToTheMainScreen() {
        ControlActivity control = openSection(3);
        // android.R.id.home is the item id the action bar's Up button sends.
        shadowOf(control).clickMenuItem(android.R.id.home);
        host.settle();
        assertTrue(current() instanceof MainActivity);
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the lower middle pixel when a side is even; the result is that
        // pixel's packed colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
