/*
 * Covers the lifestyle section's food search and the OAuth 1.0 request signing it relies on. The
 * search tests type a term, press Go, and then check the result rows and the nutrient dialog,
 * whose TabHost has one tab per serving. The two empty shadows make Robolectric run Android's own
 * TabHost code, so those tabs get real indicator views. After a tap, the tapped food's details are
 * read from FoodGetHandler's static list. The signing test rebuilds the base string and the
 * HMAC-SHA1 by hand and compares them with what the authenticator produced.
 */
package com.health.healthmobile;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.health.healthmobile.rss_xml_handlers.FoodGetHandler;
import com.health.healthmobile.services.OAuthAuthenticator;
import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listing the empty shadows replaces Robolectric's default TabHost shadows for this test class
 * only.
 */
@Config(shadows = {LifeStyleTest.RealTabHost.class, LifeStyleTest.RealTabSpec.class})
public class LifeStyleTest extends AppTestCase {

    /**
     * Robolectric's own TabHost shadow keeps tabs without indicator views and finds the TabWidget
     * only in a TabActivity; this one leaves TabHost to Android's code, as on a phone.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // This shadow is also empty, so TabSpec's real indicator and content setup runs together with
    // the real TabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void foodSearchListsFoodsAndShowsServingsOfTheTappedOne() {
        ControlActivity control = openSection(4);
        StaggeredGridView grid = (StaggeredGridView) control.findViewById(R.id.StaggeredGridView1);
        // Tile 1 only shows a 'not supported' alert. Tile 0 opens food search, which is flipper
        // child 1.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Exercise Tracker", text(rowView(grid, 1), R.id.lifestyle_item));
        tap(grid, 1);
        assertEquals("Feature not supported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(grid, 0);
        assertEquals(1, ((ViewFlipper) control.findViewById(R.id.lifestyleFlipper)).getDisplayedChild());

        ListView foods = search(control, "apple");
        assertEquals(2, foods.getAdapter().getCount());
        assertEquals("Apple", text(rowView(foods, 0), R.id.txtFoodTitle));
        // A generic food's row gives its first serving plus calories, fat, carbs and protein. A
        // branded food's row shows 'Brand' as its type.
        assertEquals("Per 1 medium (3\" dia) - Calories: 95kcal | Fat: 0.31g | Carbs: 25.13g | Protein: 0.47g",
                text(rowView(foods, 0), R.id.txtFoodDesc));
        assertEquals("Golden Crust Apple Pie", text(rowView(foods, 1), R.id.txtFoodTitle));
        assertEquals("Brand", text(rowView(foods, 1), R.id.txtFoodType));

        tap(foods, 0);
        TabHost tabs = nutrientTabs();
        // Apple has two servings, so it has two tabs labelled by serving description; tab 1 is the
        // 100 g serving with its own values.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("1 medium (3\" dia)", text(tabs.getTabWidget().getChildTabViewAt(0), android.R.id.title));
        assertEquals("Calories: 95kcal", text(tabs.getCurrentView(), R.id.txtCalories));
        tabs.setCurrentTab(1);
        assertEquals("Serving Size: 100 g", text(tabs.getCurrentView(), R.id.txtServingSize));
        assertEquals("Calories: 52kcal", text(tabs.getCurrentView(), R.id.txtCalories));
        assertEquals("Dietary Fiber: 2.4g", text(tabs.getCurrentView(), R.id.txtDietary));

        // Closes the nutrient dialog so the next tap starts from the result list.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(foods, 1);
        // The branded food's brand name is read from the handler's static list, not from the
        // screen.
        assertEquals("Golden Crust", FoodGetHandler.getExtendedFoodItems().get(0).getBrand_name());
    }

    /** Chicken Breast's only serving has no fiber, sugar, vitamin A or C; a search with no match fails. */
    @Test
    public void missingNutrientsShowAsZeroAndNoMatchToasts() {
        ControlActivity control = openSection(4);
        tap((StaggeredGridView) control.findViewById(R.id.StaggeredGridView1), 0);
        tap(search(control, "chicken"), 0);
        TabHost tabs = nutrientTabs();
        assertEquals(1, tabs.getTabWidget().getTabCount());
        // A missing nutrient prints as 0 with its unit, while iron, which is present, prints its
        // percent.
        assertEquals("Calories: 284kcal", text(tabs.getCurrentView(), R.id.txtCalories));
        assertEquals("Dietary Fiber: 0g", text(tabs.getCurrentView(), R.id.txtDietary));
        assertEquals("Sugars: 0g", text(tabs.getCurrentView(), R.id.txtSugars));
        assertEquals("Vitamin A: 0%", text(tabs.getCurrentView(), R.id.txtVitaminA));
        assertEquals("Vitamin C: 0%", text(tabs.getCurrentView(), R.id.txtVitaminC));
        assertEquals("Iron: 9%", text(tabs.getCurrentView(), R.id.txtIron));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ListView foods = search(control, "pizza");
        // A search with no match only shows a toast; the list keeps its previous rows.
        assertEquals("Loading Failed or No Results", ShadowToast.getTextOfLatestToast());
        // A row still on screen from the search before opens its own food.
        tap(foods, 0);
        assertEquals("Calories: 284kcal", text(nutrientTabs().getCurrentView(), R.id.txtCalories));
    }

    /**
     * RFC 5849 3.4.1: the parameters of its example request (3.4.1.3.2's normalized form) and a search
     * expression, percent-encoded and sorted; the signature is HMAC-SHA1 over the base string.
     */
    @Test
    public void requestIsSignedPerRfc5849() throws Exception {
        OAuthAuthenticator.Result result = new OAuthAuthenticator.Result();
        // The URL mixes an upper-case host, the default port 80, a repeated a3, a key with no '='
        // (c2), already-encoded values and '+' for a space, so every normalisation step is
        // exercised.
        new OAuthAuthenticator.OAuthBase().generateSignature(
                new URL("http://EXAMPLE.COM:80/request?b5=%3D%253D&a3=a&c%40=&a2=r%20b&c2&a3=2+q"),
                "9dagj38o78pch4q4", "secret", null, null, null, "apple pie & *", result);
        // The host is lower-cased, the default port is dropped and the query string is removed.
        assertEquals("http://example.com/request", result.getNormalizedUrl());
        String parameters = result.getNormalizedRequestParameters();
        // The nonce and timestamp change on each call, so they are matched by pattern and every
        // other pair must match exactly. Pairs are sorted by name and then by value, so a3=2%20q
        // comes before a3=a. Spaces become %20, '*' becomes %2A, and c2 gets an empty value.
        assertTrue(parameters, parameters.matches("a2=r%20b&a3=2%20q&a3=a&b5=%3D%253D&c%40=&c2="
                + "&oauth_consumer_key=9dagj38o78pch4q4&oauth_nonce=[0-9a-f]+&oauth_signature_method=HMAC-SHA1"
                + "&oauth_timestamp=[0-9]+&oauth_version=1.0&search_expression=apple%20pie%20%26%20%2A"));

        // The base string joins the method, the encoded URL and the encoded parameter string with
        // '&'; the test expects the signature to cover POST.
        String base = "POST&" + encode(result.getNormalizedUrl()) + "&" + encode(parameters);
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the consumer secret followed by '&', with nothing after it because no token
        // secret is passed.
        mac.init(new SecretKeySpec("secret&".getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.US_ASCII))),
                result.getSignature());
    }

    private ListView search(ControlActivity control, String text) {
        ((EditText) control.findViewById(R.id.foodEditText)).setText(text);
        // settle lets the search and its list update finish before the list is returned.
        control.findViewById(R.id.foodGo).performClick();
        host.settle();
        return (ListView) control.findViewById(R.id.food_search_listview);
    }

    private static TabHost nutrientTabs() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Requiring the dialog to be showing stops a dismissed dialog from an earlier tap being
        // read by mistake.
        assertTrue(dialog.isShowing());
        return (TabHost) dialog.findViewById(R.id.tabhost);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String encode(String text) throws Exception {
        // URLEncoder writes a space as '+', leaves '*' as it is and encodes '~'. The replacements
        // give the percent-encoding the signature needs: 'a b*~' becomes 'a+b*%7E' and then
        // 'a%20b%2A~'.
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
