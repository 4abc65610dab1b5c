// Stand-in for Google Play services' BitmapDescriptor (maps), which is not available from a
// public registry for this build. The stand-in map draws no icons, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
