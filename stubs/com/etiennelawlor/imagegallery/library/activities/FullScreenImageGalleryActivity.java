// Stand-in for the image gallery library (not served by Maven Central): the images of the extra
// KEY_IMAGES, one a page, from KEY_POSITION.
package com.etiennelawlor.imagegallery.library.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import java.util.ArrayList;

public class FullScreenImageGalleryActivity extends Activity {
    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("KEY_IMAGES");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new FullScreenImageGalleryAdapter(images, fullScreenImageLoader));
        pager.setCurrentItem(getIntent().getIntExtra("KEY_POSITION", 0));
        setContentView(pager);
    }
}
