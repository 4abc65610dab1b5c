// Stand-in for Google Play services' BitmapDescriptorFactory (maps), which is not available from
// a public registry for this build. Written from MapsActivity's use only.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // resourceId is ignored, unlike the real factory.
        return new BitmapDescriptor();
    }
}
