/*
 * Feeds a pinned-section ListView from a list of mixed rows. Section items become image cells with
 * an upper-cased title, and every other item is drawn as a centred header label. getItemViewType
 * splits the two by class, and getView uses that type both to pick the layout to inflate and to
 * decide how to cast and fill the row, so each non-Section item must be a Label. Views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.Label;
import app.ui.ListItem;
import app.ui.Section;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.util.ArrayList;

public final class CourseListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ListItem> items;

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only when the argument equals 2, the number getItemViewType gives to header
        // rows.
        return position == 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 2) cannot be clicked, while Section cells can.
        return getItemViewType(position) != 2;
    }

    public CourseListAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getViewTypeCount() {
        // Three types are declared while getItemViewType returns only 1 or 2, because the adapter
        // contract needs every returned type to be below this count.
        return 3;
    }

    @Override public int getItemViewType(int position) {
        return (getItem(position) instanceof Section) ? 1 : 2;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int type = getItemViewType(position);

        // A fresh holder is filled only for a newly inflated view. For a recycled view it is
        // replaced by the one stored in the tag, which the ListView hands back only for a view of
        // the same type.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            switch (type) {
                case 1:
                    view = inflater.inflate(R.layout.corsi_cell, parent, false);
                    holder.titleView = (TextView) view.findViewById(R.id.titleLabelCorsi);
                    holder.imageView = (ImageView) view.findViewById(R.id.imageCorsi);
                    view.setTag(holder);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.section_table, parent, false);
                    holder.sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
                    holder.sectionView.setTextColor(ContextCompat.getColor(context, R.color.coloreSecondo));
                    holder.sectionView.setGravity(Gravity.CENTER);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Object data = getItem(position);

        switch (type) {
            case 2:
                // Header text comes from the Label's text field, so any item that is neither a
                // Section nor a Label fails this cast.
                holder.sectionView.setText(((Label)data).text);
                break;
            default:
                Section section = (Section) data;
                // For example, a title of "Yoga base" is shown as "YOGA BASE".
                holder.titleView.setText(section.title.toUpperCase());
                String fileName = section.imageUrl;
                // A row without an image hides it, so a recycled row shows it again first.
                holder.imageView.setVisibility(View.VISIBLE);
                UiUtils.loadImageSized(context, holder.imageView, fileName, 0, 0);
                break;
        }
        return view;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int i) {
        return items.get(i);
    }

    @Override public long getItemId(int i) {
        // The row position doubles as its id, so an id follows the position rather than the item
        // when the list changes.
        return i;
    }

    /**
     * Type 1 rows fill imageView and titleView, while type 2 rows fill only sectionView and leave
     * the other two null.
     */
    public static final class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView sectionView;
    }
}
