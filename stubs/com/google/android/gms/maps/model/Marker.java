// Stand-in for Google Maps (a map service and renderer, not rebuilt here): a marker kept by the
// map, with its info window state.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public boolean infoWindowShown;
    public final Delegate delegate = new Delegate();

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    /** The calls that go to the map service. */
    public final class Delegate {
        public void showInfo() throws android.os.RemoteException {
            infoWindowShown = true;
        }
    }
}
