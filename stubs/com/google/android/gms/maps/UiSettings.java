// Stand-in for the Google Maps SDK (needs Google Play services): the map's control switches.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * These switches are public fields here, while the real UiSettings offers them only through
     * setters and getters such as isCompassEnabled.
     */
    public boolean mapToolbarEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled;
    public boolean compassEnabled = true;
    public boolean scrollGesturesEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean rotateGesturesEnabled = true;
    public boolean tiltGesturesEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = zoomGesturesEnabled = rotateGesturesEnabled = tiltGesturesEnabled = enabled;
    }
}
