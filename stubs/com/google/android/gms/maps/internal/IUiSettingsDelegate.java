// Stand-in for Google Maps (a map service and renderer, not rebuilt here): the map service's side
// of the map's settings.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

public interface IUiSettingsDelegate {
    /** Turns on the map's standard controls. */
    void applyDefaults() throws RemoteException;
}
