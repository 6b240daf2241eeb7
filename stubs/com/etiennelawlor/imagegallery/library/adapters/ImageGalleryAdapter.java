// Stand-in for the image gallery library (not served by Maven Central): the thumbnails of a
// gallery, each drawn by the loader that the calling screen registers, with its caption.
package com.etiennelawlor.imagegallery.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class ImageGalleryAdapter extends BaseAdapter {

    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView imageView, String imageUrl, int dimension);
    }

    private final List<String> images;
    private final List<String> titles;
    private final ImageThumbnailLoader loader;
    private final int dimension;

    public ImageGalleryAdapter(List<String> images, List<String> titles, ImageThumbnailLoader loader, int dimension) {
        this.images = images;
        this.titles = titles;
        this.loader = loader;
        this.dimension = dimension;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(dimension, dimension));
        TextView caption = new TextView(parent.getContext());
        caption.setText(titles != null && position < titles.size() ? titles.get(position) : "");
        cell.addView(caption);
        if (loader != null)
            loader.loadImageThumbnail(image, images.get(position), dimension);
        return cell;
    }
}
