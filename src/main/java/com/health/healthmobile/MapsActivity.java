/*
 * Shows the places returned by PlacesServiceHandler as hospital markers on a Google map and
 * centres the camera at zoom 15 on the place whose index arrives in the MAP_ITEM_INDEX extra.
 * Network location updates are requested while the activity is resumed and removed on pause, while
 * the map's own my-location layer supplies the user's position. Tapping a marker's info window
 * opens a directions view from that position to the marker, or shows a toast while no position is
 * known yet.
 */
package com.health.healthmobile;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler;

import java.util.ArrayList;

public class MapsActivity extends FragmentActivity implements LocationListener {
    private GoogleMap mMap;
    private ArrayList<PlacesServiceHandler.LocationItem> locationItem;
    private PlacesServiceHandler placeAggregator;
    /**
     * Index into locationItem of the place to centre on; the default 0 is the first place, and an
     * index with no matching place leaves the camera where it was.
     */
    int currentItem;
    private LocationManager locationManager;
    /**
     * One marker for each place that was added, in list order.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        placeAggregator = new PlacesServiceHandler();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        currentItem = getIntent().getIntExtra("MAP_ITEM_INDEX", 0);
        setupLocations();
    }

    /*
     * Let Map be Setup With Location Item, Prepare Detail Also
     */
    public void setupLocations() {

        // Places must be fetched before initializeMap loops over them.
        retrievePlaces();
        initializeMap();
    }

    @Override
    protected void onPause() {
        // Removes the updates requested in onResume, using the same listener, this activity.
        locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Asks the network provider for fixes no more often than every 1000 ms and 10 m;
        // onLocationChanged does nothing with them.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
        super.onResume();
    }

    /**
     * Fetches the place list from the places handler
     */
    private void retrievePlaces() {
        locationItem = placeAggregator.getLocationItemList();
    }

    /**
     * Loads locations into map
     */
    private void initializeMap() {
        // The map comes from the mapView fragment in the layout set in onCreate.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView))
                .getMap();
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        for (int temp = 0; temp < locationItem.size(); temp++) {
            // Latitude and longitude are parsed from the handler's values with Double.valueOf,
            // which throws on a non-numeric value.
            LatLng location = new LatLng(Double.valueOf(locationItem.get(temp).getLat()),
                    Double.valueOf(locationItem.get(temp).getLng()));
            if (mMap != null) {
                Marker place = mMap.addMarker(new MarkerOptions()
                        .position(location)
                        .title(locationItem.get(temp).getName())
                        .snippet(locationItem.get(temp).getVicinity())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_hospital_locator)));

                markers.add(place);
            }
            // An extra of 2, for example, centres the camera on the third place.
            if (temp == currentItem) {
                mMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(location, 15));
            }
        }

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
              if(mMap.getMyLocation() != null){
                // Both points are written as latitude,longitude, the form used in the saddr and
                // daddr query parameters.
                String currLocation = new StringBuilder().append(String.valueOf(mMap.getMyLocation().getLatitude()))
                .append(",").append(String.valueOf(mMap.getMyLocation().getLongitude())).toString();
                
                String markerLocation = new StringBuilder().append(String.valueOf(marker.getPosition().latitude))
                        .append(",").append(String.valueOf(marker.getPosition().longitude)).toString();
                Intent direction = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + currLocation + "&daddr="
                                + markerLocation));
                startActivity(direction);
              }else{
                  // getMyLocation stays null until the my-location layer has a fix.
                  Toast.makeText(MapsActivity.this, "Waiting for location.", Toast.LENGTH_LONG).show();
              }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
