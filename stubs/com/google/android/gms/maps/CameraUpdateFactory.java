// Stand-in for Google Maps (a map service and renderer, not rebuilt here): camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    /**
     * Works at any time; the Maps library throws here until maps are initialized.
     */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target);
    }
}
