// Stand-in for Google Play services' LatLng (maps), which is not available from a public
// registry for this build. Written from MapsActivity's use only.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Not clamped or wrapped, unlike the real LatLng.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
