/*
 * Shows each MiniappItem in items as a full-width image cell with an optional upper-case title
 * over a colour mask; any other element gets type 2, which is reported pinned and not enabled.
 * getItemViewType sorts positions into those two types, and getView inflates spa_cell1, keeps a
 * SpaHolder in the view's tag for reuse, then binds the item's title and image. Row height is
 * fixed when a cell is first inflated, from the screen size and the item count at that moment.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ListItem;
import app.ui.MiniappItem;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.util.ArrayList;

public final class SpaAdapter extends android.widget.BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public ArrayList<ListItem> items;
    public android.content.Context context;

    public android.view.LayoutInflater inflater;


    public SpaAdapter(Context context, ArrayList<ListItem> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public static final class SpaHolder {
        public TextView title;
        public ImageView image;
        public View colorMask;
    }

    // I construct my list row here
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {

        final int viewType = this.getItemViewType(position);
        android.view.View view = convertView;
        SpaHolder holder = new SpaHolder();
        switch (viewType) {
            case 1:

                if (view == null) {
                    view = this.inflater.inflate(R.layout.spa_cell1, parent, false);

                    holder.title = (TextView) view.findViewById(R.id.titleLabelSPA1);
                    holder.image = (ImageView) view.findViewById(R.id.imageSPA1);
                    holder.colorMask = view.findViewById(R.id.colormaske);

                    view.setTag(holder);

                    // adjust row height
                    android.content.res.Resources resources = this.context.getResources();
                    Configuration cfg = resources.getConfiguration();
                    DisplayMetrics metrics = resources.getDisplayMetrics();

                    // screenWidthDp times density gives the width in pixels, and scaling by the
                    // height-to-width ratio gives about the screen height; e.g. 360 dp at density
                    // 3 on a 1080 by 2160 screen gives 2160.
                    double height = (double) cfg.screenWidthDp * metrics.density * metrics.heightPixels / metrics.widthPixels;

                    // Two items split that height in half (1080 in the example), any other count
                    // in thirds (720); cells inflated earlier keep the height computed then.
                    if (this.getCount() == 2) {
                        view.getLayoutParams().height = (int) (height / 2);
                    } else {
                        view.getLayoutParams().height = (int) (height / 3);
                    }
                    view.requestLayout();

                    // Image and title take the cell's height so both cover the whole cell.
                    holder.image.getLayoutParams().height = view.getLayoutParams().height;
                    holder.image.requestLayout();

                    holder.title.getLayoutParams().height = view.getLayoutParams().height;
                    holder.title.requestLayout();

                } else {
                    holder = (SpaHolder) view.getTag();
                }
                break;
        }
        final Object obj = this.getItem(position);

        switch (viewType) {
            case 1:
                MiniappItem item = (MiniappItem) obj;


                // The mask is shown only with a visible title; showTitle false or a blank title
                // clears the text and hides the mask, which also resets a recycled cell.
                if (item.showTitle && !item.title.trim().equals("")) {
                    holder.colorMask.setVisibility(View.VISIBLE);
                    holder.title.setText(item.title.toUpperCase());
                } else {
                    holder.title.setText("");
                    holder.colorMask.setVisibility(View.GONE);
                }

                UiUtils.loadImageSized(this.context, holder.image, item.image, 0, 0);

                break;

        }

        return view;
    }


    /**
     * Type 2 is every element that is not a MiniappItem.
     */
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 2;
    }


    public int getCount() {
        return items.size();
    }


    public Object getItem(int i) {
        return items.get(i);
    }


    public long getItemId(int i) {
        return i;
    }


    public int getItemViewType(int row) {
        int type;
        if ((this.getItem(row)) instanceof MiniappItem) {
            type = 1;
        } else {
            type = 2;
        }

        return type;
    }


    public int getViewTypeCount() {
        // Three, so types 1 and 2 both fall below the count; 0 is never returned.
        return 3;
    }


    /**
     * Only MiniappItem rows can be clicked.
     */
    public boolean isEnabled(int row) {
        boolean enabled;
        if ((this.getItemViewType(row) == 1)) {
            enabled = true;
        } else {
            enabled = false;
        }

        return enabled;
    }


}
