/*
 * Shows one place on a map. onCreate reads the InfoItem2 extra and asks the map fragment for its
 * map. onMapReady then adds a marker with the item's title and address, opens its info window,
 * applies the default UI settings and centers the camera on the place.
 */
package it.syberel.centriestetici;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.ui.InfoItem2;

import base.BaseActivity;

import it.syberel.bva.R;

public class MappaActivity extends BaseActivity implements OnMapReadyCallback {

    public InfoItem2 infoItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mappa);
        // Read before getMapAsync, so infoItem is already set when onMapReady runs.
        infoItem = (InfoItem2) getIntent().getExtras().get("InfoItem");


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(Double.valueOf(infoItem.latitude), Double.valueOf(infoItem.longitude));

        MarkerOptions markerSpec = new MarkerOptions();
        markerSpec.position = position;
        markerSpec.title = infoItem.title;
        // The address becomes the snippet under the title in the info window opened below.
        markerSpec.snippet = infoItem.address;
        Marker marker = googleMap.addMarker(markerSpec);
        try {
            // Remote map failures become unchecked RuntimeRemoteException, so a failed call ends
            // this callback instead of leaving the map half set up.
            marker.delegate.showInfo();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        UiSettings settings = googleMap.getSettings();
        try {
            ((IUiSettingsDelegate) settings.delegate).applyDefaults();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // newLatLng moves only the center and keeps the current zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }
}
