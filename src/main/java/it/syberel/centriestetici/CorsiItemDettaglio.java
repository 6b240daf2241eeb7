/*
 * Shows the detail screen for one SectionItem passed under the intent key "SectionItem": a header
 * image sized to a third of the screen height, the upper-cased title and the text. Tapping the
 * image opens the library's full-screen gallery with that single image. The activity registers
 * itself as the gallery's full-screen loader, so the gallery calls back into loadFullScreenImage.
 * With no extras or no item, the layout is shown with nothing filled in.
 */
package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.SectionItem;
import app.ui.UiUtils;

import base.BaseActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import it.syberel.bva.R;

import java.util.ArrayList;

public class CorsiItemDettaglio extends BaseActivity implements FullScreenImageGalleryAdapter.FullScreenImageLoader {

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dettaglio_corso);
        if (getIntent().getExtras() != null) {
            final SectionItem si = (SectionItem)getIntent().getExtras().get("SectionItem");
            if (si != null) {
                ButterKnife.bind(this);

                FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

                final ImageView imageDett = findViewById(R.id.imageDett);

                final Activity activity = this;
                imageDett.setOnClickListener(new View.OnClickListener() {
                    @Override public final void onClick(View v) {
                        Intent dettaglio = new Intent(activity, FullScreenImageGalleryActivity.class);
                        // bundle data to pass to second activity
                        Bundle dettaglioBundle = new Bundle();
                        ArrayList<String> photosUrl = new ArrayList<>();
                        // The gallery receives a one-element list at position 0, so it opens on
                        // this item's image.
                        photosUrl.add(si.imageUrl);
                        dettaglioBundle.putStringArrayList("KEY_IMAGES", photosUrl);
                        dettaglioBundle.putInt("KEY_POSITION", 0);
                        dettaglio.putExtras(dettaglioBundle);
                        CorsiItemDettaglio.this.startActivity(dettaglio);
                    }
                });
                Resources resources = this.getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // The pixel width comes from the dp width, and the height from the display's pixel
                // aspect ratio. For example, 360 dp at density 3 gives 1080; on a 1080 by 2340
                // display the height is 2340 and the image gets 780 pixels.
                double screenWidth = (double)config.screenWidthDp * dm.density;

                double screenHeight = screenWidth * dm.heightPixels / dm.widthPixels;
                imageDett.getLayoutParams().height = ((int)(screenHeight/3));
                imageDett.requestLayout();

                UiUtils.loadImageSized(CorsiItemDettaglio.this, imageDett, si.imageUrl,0, 0);

                TextView labelTitle = (TextView) findViewById(R.id.labelTitle);
                // A null title throws here; the text is set as given.
                labelTitle.setText(si.title.toUpperCase());

                TextView labelDesc = (TextView) findViewById(R.id.labelDesc);
                labelDesc.setText(si.text);
            }
        }
    }

    @Override
    public final void loadFullScreenImage(ImageView imageDett, String photoUrl, int index, LinearLayout lv) {
        lv.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // load the image here
        if (!TextUtils.isEmpty(photoUrl)) {
            // The gallery's page index goes in as the first size argument and 0 as the second,
            // where the header load above passes 0 and 0.
            UiUtils.loadImageSized(imageDett.getContext(), imageDett, photoUrl, index, 0);
        } else {
            imageDett.setImageDrawable(null);
        }
    }
}
