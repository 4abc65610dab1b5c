// Stand-in for Google Play services' UiSettings (maps), which is not available from a public
// registry for this build. The stand-in map has no on-screen controls, so the setting has no effect.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
