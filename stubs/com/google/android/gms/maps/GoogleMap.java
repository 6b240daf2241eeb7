// Stand-in for Google Maps (a map service and renderer, not rebuilt here): a map that keeps its
// markers, camera position and settings, and draws none of them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public final UiSettings settings = new UiSettings();
    public LatLng cameraPosition;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public UiSettings getSettings() {
        return settings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.target;
    }
}
