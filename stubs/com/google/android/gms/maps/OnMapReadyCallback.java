// Stand-in for the Google Maps SDK (needs Google Play services): told when the map exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
