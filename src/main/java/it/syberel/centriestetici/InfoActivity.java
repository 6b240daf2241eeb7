/*
 * Shows the info screen for an InfoItem2 passed under the intent key "InfoItem": a header image,
 * the app title, a description, web links for credits and privacy policy, and a map of the
 * location. onCreate stores the item in the info field, which onMapReady and the click listeners
 * read later. The colours come from the item when all three of its colour strings start with "#",
 * otherwise they come from UiUtils.loadImageDefault. The credit links copy the title colour either
 * way. The map is requested only when both coordinates are non-zero, and onMapReady then places a
 * marker with its info window open and centres the camera on it.
 */
package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.AppData;
import app.ui.InfoItem2;
import app.ui.UiUtils;

import base.BaseActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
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

import it.syberel.bva.R;

import java.util.ArrayList;

public class InfoActivity extends BaseActivity implements OnMapReadyCallback, FullScreenImageGalleryAdapter.FullScreenImageLoader {

    public InfoItem2 info;

    @Override public final void onMapReady(GoogleMap googleMap) {
        // The coordinates are parsed from info with Double.valueOf, so a value that is not a
        // number throws NumberFormatException.
        LatLng sedeLatLng = new LatLng(Double.valueOf(info.latitude), Double.valueOf(info.longitude));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position = sedeLatLng;
        markerOptions.title = info.title;
        markerOptions.snippet = info.address;
        // The marker shows the item's title, with its address as the snippet.
        Marker marker = googleMap.addMarker(markerOptions);
        try {
            // Opens the marker's info window; remote failures are rethrown as
            // RuntimeRemoteException.
            marker.delegate.showInfo();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        UiSettings uiSettings = googleMap.getSettings();
        try {
            ((IUiSettingsDelegate) uiSettings.delegate).applyDefaults();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // newLatLng moves the camera onto the marker without changing the zoom level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(sedeLatLng));
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.info);
        ButterKnife.bind(this);

        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

        // The item is read from the "InfoItem" extra and kept in the field for the click listeners
        // and onMapReady.
        info = (InfoItem2) this.getIntent().getExtras().get("InfoItem");

        final ImageView centerInfo = (ImageView) findViewById(R.id.centerInfo);

        final Activity activity = this;
        centerInfo.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                Intent dettaglio = new Intent(activity, FullScreenImageGalleryActivity.class);
                // bundle data to pass to second activity
                Bundle dettaglioBundle = new Bundle();
                ArrayList<String> photosUrl = new ArrayList<>();
                // The full-screen gallery opens on a one-element list at position 0 holding the
                // header image.
                photosUrl.add(info.imageUrl);
                dettaglioBundle.putStringArrayList("KEY_IMAGES", photosUrl);
                dettaglioBundle.putInt("KEY_POSITION", 0);
                dettaglio.putExtras(dettaglioBundle);
                InfoActivity.this.startActivity(dettaglio);
            }
        });

        final View scrollView = findViewById(R.id.scrollView);
        TextView labelTitle = (TextView) findViewById(R.id.labelTitle);
        labelTitle.setText(AppData.instance.appTitle);
        // The title text and both alignments come from the shared AppData settings, not from the
        // item.
        labelTitle.setTextAlignment(AppData.instance.titleCentered ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);

        TextView labelDesc = (TextView) findViewById(R.id.labelDesc);
        labelDesc.setText(info == null ? "" : info.description);
        labelDesc.setTextAlignment(AppData.instance.descriptionCentered ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);

        TextView powered = (TextView) findViewById(R.id.powered);
        TextView credits = (TextView) findViewById(R.id.credits);
        TextView privacypolicy = (TextView) findViewById(R.id.privacypolicy);

        privacypolicy.setText(getString(R.string.PrivacyPolicy));

        // Custom colours are used only when the title, background and description colours are all
        // non-null and start with "#"; Color.parseColor still throws IllegalArgumentException if
        // the text after "#" is malformed.
        if (info.titleColor != null && info.titleColor.startsWith("#") && info.backgroundColor != null && info.backgroundColor.startsWith("#")&& info.descriptionColor != null && info.descriptionColor.startsWith("#")) {
            // With custom colours the loader gets null in place of the scroll view and the title
            // label, and the colours are set directly below.
            UiUtils.loadImageDefault(this, centerInfo, null, null, info != null ? info.imageUrl : "", null, null);
            scrollView.setBackgroundColor(Color.parseColor(info.backgroundColor));
            labelTitle.setTextColor(Color.parseColor(info.titleColor));
            labelDesc.setTextColor(Color.parseColor(info.descriptionColor));
        } else {
            // Otherwise the loader receives the scroll view and the title label along with the
            // image URL.
            UiUtils.loadImageDefault(this, centerInfo, scrollView, labelTitle, info != null ? info.imageUrl : "", null, null);
            labelDesc.setTextColor(labelTitle.getTextColors());
        }
        // Without custom colours the description, and always the links, copy the title's final
        // colour, so the title must be coloured first.
        powered.setTextColor(labelTitle.getTextColors());
        credits.setTextColor(labelTitle.getTextColors());
        privacypolicy.setTextColor(labelTitle.getTextColors());

        powered.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                Intent intentWeb = new Intent(activity, WebActivity.class);
                intentWeb.putExtra("newUrl", "https://studio.example");
                InfoActivity.this.startActivity(intentWeb);
            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                Intent intentWeb = new Intent(activity, WebActivity.class);
                intentWeb.putExtra("newUrl", "https://studio.example/credits-app");
                InfoActivity.this.startActivity(intentWeb);
            }
        });

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                Intent intentWeb = new Intent(activity, WebActivity.class);
                // A privacyUrl starting with "http" is used as it is; any other value is replaced
                // by a page path built from AppData.instance.appCode, for example appCode abc
                // gives a page named abc.html.
                intentWeb.putExtra("newUrl", AppData.instance.privacyUrl.startsWith("http") ? AppData.instance.privacyUrl : "https://studio.example/appprivacypolicy/" + AppData.instance.appCode + ".html");
                InfoActivity.this.startActivity(intentWeb);
            }
        });

        // The credits and privacy links appear only when creditsMode is exactly 1; any other value
        // hides both, and the logo below as well.
        if (AppData.instance.creditsMode != 1) {
            credits.setVisibility(View.GONE);
            privacypolicy.setVisibility(View.GONE);
        }

        ImageView logo = (ImageView) findViewById(R.id.logoSybeRel);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                Intent intentWeb = new Intent(activity, WebActivity.class);
                intentWeb.putExtra("newUrl", "https://studio.example");
                InfoActivity.this.startActivity(intentWeb);
            }
        });

        if (AppData.instance.creditsMode == 1) {
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        // Hide powered by
        powered.setVisibility(View.GONE);

        // The map fragment comes from the layout; when a coordinate is zero its view is hidden and
        // onMapReady never runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // A latitude or longitude of exactly 0 hides the map; getMapAsync requests the
        // asynchronous onMapReady callback.
        if (Double.valueOf(info.latitude) != 0 && Double.valueOf(info.longitude) != 0) {
            mapFragment.getMapAsync(this);
        }
        else {
            mapFragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public final void loadFullScreenImage(ImageView imageDett, String photoUrl, int index, LinearLayout lv) {
        // The gallery page background is painted with coloreNero, then the URL loads with the page
        // index as the first size argument, or the view is cleared for an empty URL.
        lv.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // load the image here
        if (!TextUtils.isEmpty(photoUrl)) {
            UiUtils.loadImageSized(imageDett.getContext(), imageDett, photoUrl, index, 0);
        } else {
            imageDett.setImageDrawable(null);
        }
    }
}
