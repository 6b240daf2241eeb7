// Stand-in for Google Maps (a map service and renderer, not rebuilt here): what a new marker shows.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;
}
