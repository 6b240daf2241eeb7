// Stand-in for the image gallery library (not served by Maven Central): a gallery's title and
// thumbnails (extras KEY_TITLE, KEY_IMAGES, KEY_TITLES); a thumbnail opens the full-screen gallery.
package com.etiennelawlor.imagegallery.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;

import java.util.ArrayList;

public class ImageGalleryActivity extends Activity {
    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        imageThumbnailLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("KEY_IMAGES");
        ArrayList<String> titles = getIntent().getStringArrayListExtra("KEY_TITLES");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("KEY_TITLE"));
        layout.addView(title);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int dimension = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new ImageGalleryAdapter(images, titles, imageThumbnailLoader, dimension));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageGalleryActivity.this, FullScreenImageGalleryActivity.class);
                intent.putStringArrayListExtra("KEY_IMAGES", images);
                intent.putExtra("KEY_POSITION", position);
                startActivity(intent);
            }
        });
        layout.addView(grid);
        setContentView(layout);
    }
}
