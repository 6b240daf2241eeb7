// Stand-in for Google Maps (a map service and renderer, not rebuilt here): the map's settings.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IUiSettingsDelegate;

public final class UiSettings {
    public boolean zoomControlsEnabled;
    public final Object delegate = new IUiSettingsDelegate() {
        @Override
        public void applyDefaults() {
            zoomControlsEnabled = true;
        }
    };
}
