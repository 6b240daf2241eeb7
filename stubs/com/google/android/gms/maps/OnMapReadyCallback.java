// Stand-in for Google Maps (a map service and renderer, not rebuilt here): receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
