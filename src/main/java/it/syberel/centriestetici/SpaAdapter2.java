/*
 * Renders Section items as image tiles, each with an uppercase title over a color mask. Each newly
 * inflated tile is sized from the display metrics so that two, or otherwise three, tiles share one
 * screen-derived length. Only Section rows are enabled and get an inflated layout. Images come
 * from each section's URL through UiUtils.loadImageSized.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.Section;
import app.ui.UiUtils;
import app.ui.ListItem;

import it.syberel.bva.R;

import java.util.ArrayList;

public final class SpaAdapter2 extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;

    public SpaAdapter2(Context c, ArrayList<ListItem> items) {
        this.context = c;
        this.items = items;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        // Only an argument equal to 2 is reported pinned.
        return position == 2;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Section items are tiles (type 1); any other item is type 2.
        if (getItem(position) instanceof Section) {
            return 1;
        }
        return 2;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Resources r;
        Configuration config;
        DisplayMetrics dm;
        View mainView = convertView;
        int type = getItemViewType(position);
        SpaHolder holder = new SpaHolder();
        // Sizing happens only at inflation, so a recycled tile keeps the height computed from
        // getCount() when it was created.
        if (convertView == null) {
            switch (type) {
                case 1:
                    mainView = this.inflater.inflate(R.layout.spa_cell1, parent, false);
                    holder.titleView = (TextView) mainView.findViewById(R.id.titleLabelSPA1);
                    holder.imageView = (ImageView) mainView.findViewById(R.id.imageSPA1);
                    holder.colorMaskView = mainView.findViewById(R.id.colormaske);
                    mainView.setTag(holder);
                    r = this.context.getResources();
                    config = r.getConfiguration();
                    dm = r.getDisplayMetrics();
                    // Screen width in pixels scaled by the screen's height/width ratio, shared among two or three cells
                    double scaledWidth = ((double) config.screenWidthDp) * ((double) dm.density);
                    double screenHeight = (double) dm.heightPixels;
                    double screenWidth = (double) dm.widthPixels;
                    // Example: screenWidthDp 360 at density 3 gives 1080, and times 2160
                    // heightPixels over 1080 widthPixels gives 2160. Whenever screenWidthDp times
                    // density equals widthPixels, the result equals the height in pixels.
                    scaledWidth = (scaledWidth * screenHeight) / screenWidth;
                    int cellHeight;
                    // Exactly two items halve the length (2160 gives 1080 per tile); any other
                    // count divides it by three (720).
                    if (getCount() == 2) {
                        cellHeight = (int) (scaledWidth / 2.0d);
                        mainView.getLayoutParams().height = cellHeight;
                    } else {
                        cellHeight = (int) (scaledWidth / 3.0d);
                        mainView.getLayoutParams().height = cellHeight;
                    }
                    mainView.requestLayout();
                    // The image and title get the same height as the tile, so both fill it.
                    holder.imageView.getLayoutParams().height = mainView.getLayoutParams().height;
                    holder.imageView.requestLayout();
                    holder.titleView.getLayoutParams().height = mainView.getLayoutParams().height;
                    holder.titleView.requestLayout();
                    break;
                default:
                    break;
            }
        } else {
            // A recycled tile reuses the holder saved in its tag.
            holder = (SpaHolder) convertView.getTag();
        }
        switch (type) {
            case 1:
                final Section section = (Section) getItem(position);
                // A blank title clears the text and hides the mask (8 is View.GONE); otherwise the
                // mask is shown (0 is View.VISIBLE). The title must not be null, since trim is
                // called on it.
                if (section.title.trim().equals("")) {
                    holder.titleView.setText("");
                    holder.colorMaskView.setVisibility(8);
                } else {
                    holder.colorMaskView.setVisibility(0);
                    holder.titleView.setText(section.title.toUpperCase());
                }
                UiUtils.loadImageSized(this.context, holder.imageView, section.imageUrl, 0, 0);
                break;
        }
        return mainView;
    }

    /**
     * Caches the title, image and mask views of a tile so rebinding skips findViewById.
     */
    public static final class SpaHolder {
        public TextView titleView;
        public ImageView imageView;
        public View colorMaskView;
    }
}
