/*
 * Tests the hospital finder, dashboard row 3. A text search fills the result list, and a tapped
 * result opens MapsActivity centred on it with one marker per result. A marker tap starts
 * directions from the last known location. Other tests cover searching the geocoded town of the
 * current position, the dialog shown when location is off, a late fix after leaving, an empty
 * search and a search with no results.
 */
package com.health.healthmobile;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindHospitalsTest extends AppTestCase {

    @Test
    public void searchListsPlacesAndMapShowsThemWithDirections() {
        ControlActivity control = openSection(3);
        search(control, "Lagos");
        ListView places = (ListView) control.findViewById(R.id.lvwMapResult);
        // Each row shows the name and the vicinity joined by " - ".
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("Lagos University Teaching Hospital - Ishaga Road, Idi-Araba, Lagos", row(places, 0));
        assertEquals("Lagos Island General Hospital - Broad Street, Lagos Island, Lagos", row(places, 1));

        // Tapping the second result centres the camera on its coordinates at zoom 15.
        tap(places, 1);
        MapsActivity maps = (MapsActivity) current();
        SupportMapFragment mapFragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.mapView);
        GoogleMap map = mapFragment.getMap();
        assertEquals(6.4541, map.getCameraTarget().latitude, 1e-9);
        assertEquals(3.3947, map.getCameraTarget().longitude, 1e-9);
        assertEquals(15f, map.getCameraZoom(), 0f);
        List<TextView> markers = new ArrayList<TextView>();
        // Markers are collected as every TextView under the map fragment's view; the first shows
        // name and vicinity on two lines.
        textViews(mapFragment.getView(), markers);
        assertEquals(2, markers.size());
        assertEquals("Lagos University Teaching Hospital\nIshaga Road, Idi-Araba, Lagos", markers.get(0).getText().toString());

        markers.get(0).performClick();
        // Without a last known location, the marker tap only toasts and starts nothing.
        assertEquals("Waiting for location.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.others().isEmpty());

        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(6.5, 3.35));
        markers.get(0).performClick();
        host.settle();
        Intent directions = host.others().get(0);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr carries the 6.5,3.35 fix and daddr the first marker's place. daddr differs from
        // the camera target because the map was opened from the second result.
        assertEquals("http://maps.google.com/maps?saddr=6.5,3.35&daddr=6.5177,3.3541", directions.getDataString());
    }

    @Test
    @Config(shadows = TownGeocoder.class)
    public void currentLocationSearchesTheGeocodedTown() {
        ControlActivity control = openSection(3);
        LocationManager locationManager = locationManager();
        // With the network provider off, the button shows a dialog asking to enable location
        // instead of searching.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        control.findViewById(R.id.btnCurrentLocation).performClick();
        host.settle();
        assertEquals("Enable Location Services",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Address address = new Address(Locale.getDefault());
        address.setLocality("Nairobi");
        address.setCountryName("Kenya");
        // Set before the fix arrives, so the lookup at (-1.29, 36.82) returns this town and
        // country.
        TownGeocoder.answer = Collections.singletonList(address);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        control.findViewById(R.id.btnCurrentLocation).performClick();
        // The simulated fix goes to the listener the button registered, and the geocoded town then
        // drives a search like typed text.
        shadowOf(locationManager).simulateLocation(location(-1.29, 36.82));
        host.settle();
        ListView places = (ListView) control.findViewById(R.id.lvwMapResult);
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("Kenyatta National Hospital - Hospital Road, Upper Hill, Nairobi", row(places, 0));
        assertEquals("The Nairobi Hospital - Argwings Kodhek Road, Nairobi", row(places, 1));

        // Asked again, then left before a fix: a fix that comes later starts nothing.
        control.findViewById(R.id.btnCurrentLocation).performClick();
        host.back();
        host.back();
        assertTrue(current() instanceof MainActivity);
        shadowOf(locationManager).simulateLocation(location(-1.29, 36.82));
        host.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void emptyTextDoesNothingAndNoResultsToasts() {
        ControlActivity control = openSection(3);
        search(control, "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertNull(ShadowToast.getLatestToast());

        search(control, "Paris");
        assertEquals("Loading Failed or No Results", ShadowToast.getTextOfLatestToast());
        // After a search with no results the list gets no adapter at all, not an empty one.
        assertNull(((ListView) control.findViewById(R.id.lvwMapResult)).getAdapter());
    }

    private void search(ControlActivity control, String text) {
        ((EditText) control.findViewById(R.id.txtSearchText)).setText(text);
        control.findViewById(R.id.btnSearchLocation).performClick();
        host.settle();
    }

    private static void textViews(View view, List<TextView> found) {
        // Depth-first in child order, so markers come back in the order their views were added.
        if (view instanceof TextView)
            found.add((TextView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                textViews(((ViewGroup) view).getChildAt(i), found);
    }

    private static String row(ListView list, int position) {
        return ((TextView) rowView(list, position).findViewById(R.id.textgroupName)).getText().toString();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The device's geocoder, knowing the address at (-1.29, 36.82). ShadowGeocoder keeps its answer
     * per instance, and the service makes its own Geocoder.
     */
    @Implements(Geocoder.class)
    public static class TownGeocoder {
        /**
         * Null until a test sets it, so a lookup at the exact point before then returns null.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only the exact coordinates the test simulates match; any other point gets an empty
            // list.
            return latitude == -1.29 && longitude == 36.82 ? answer : Collections.<Address>emptyList();
        }
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
