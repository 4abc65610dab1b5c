// Stand-in for Google Play services' GoogleMap, which is not available from a public registry for
// this build. Not a renderer: it keeps the markers, the camera's target and zoom and the
// info-window listener, and reads "my location" from the device's last known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final String[] LOCATION_PROVIDERS = {
            LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float cameraZoom;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        fragment.showMarker(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // The zoom is stored as given, where the real map keeps it within its minimum and maximum
        // zoom.
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** Where the camera points; null until moveCamera is called. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /**
     * Neither this nor getCameraTarget exists on the real GoogleMap, which reports the camera
     * through getCameraPosition; the zoom here stays 0 until moveCamera.
     */
    public float getCameraZoom() {
        return cameraZoom;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    /** The first last known location among the providers, or null when my-location is off or unknown. */
    public Location getMyLocation() {
        FragmentActivity activity = fragment.getActivity();
        if (!myLocationEnabled || activity == null)
            return null;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : LOCATION_PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null)
                return location;
        }
        return null;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null)
            onInfoWindowClickListener.onInfoWindowClick(marker);
    }
}
