// Stand-in for the image gallery library (not served by Maven Central): the pages of the
// full-screen gallery, each image drawn by the loader that the calling screen registers.
package com.etiennelawlor.imagegallery.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class FullScreenImageGalleryAdapter extends PagerAdapter {

    public interface FullScreenImageLoader {
        void loadFullScreenImage(ImageView imageView, String imageUrl, int width, LinearLayout background);
    }

    private final List<String> images;
    private final FullScreenImageLoader loader;

    public FullScreenImageGalleryAdapter(List<String> images, FullScreenImageLoader loader) {
        this.images = images;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (loader != null)
            loader.loadFullScreenImage(image, images.get(position), container.getResources().getDisplayMetrics().widthPixels, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
