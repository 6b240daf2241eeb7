package it.syberel.centriestetici;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.ui.InfoItem2;

import common.BaseActivity;
import common.MapWrapper;

import it.syberel.bva.R;

import mapcallbacks.MapReadyCallback;
import mapcamera.CameraUpdates;
import mapcore.MapController;
import mapdelegates.SettingsDelegate;
import maperrors.RemoteCallException;
import mapmarkers.MarkerHandle;
import mapmarkers.MarkerSpec;

/**
 * Shows one InfoItem2 location as a marker with its info window open and the camera moved onto it.
 */
public class MappaActivity extends BaseActivity implements MapReadyCallback {

    public InfoItem2 infoItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mappa);
        // Throws if the intent has no extras; the "InfoItem" extra is required.
        infoItem = (InfoItem2) getIntent().getExtras().get("InfoItem");


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .C(R.id.map);
        mapFragment.x(this);

    }

    @Override
    public final void onMapReady(MapController googleMap) {
        // latitude and longitude are text; Double.valueOf throws NumberFormatException if either
        // is not a number.
        LatLng position = new LatLng(Double.valueOf(infoItem.latitude), Double.valueOf(infoItem.longitude));

        MarkerSpec markerSpec = new MarkerSpec();
        markerSpec.position = position;
        markerSpec.title = infoItem.title;
        markerSpec.snippet = infoItem.snippet;
        MarkerHandle marker = googleMap.addMarker(markerSpec);
        try {
            // Remote map failures become unchecked RemoteCallException, so a failed call ends this
            // callback instead of leaving the map half set up.
            marker.delegate.showInfo();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        MapWrapper settings = googleMap.getSettings();
        try {
            ((SettingsDelegate) settings.delegate).applyDefaults();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        // Moves the camera without animation so the map opens centred on the marker.
        googleMap.moveCamera(CameraUpdates.toPosition(position));
    }
}
