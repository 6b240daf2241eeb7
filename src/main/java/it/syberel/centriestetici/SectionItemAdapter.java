/*
 * Shows SectionItem titles, one text view per row, reusing recycled rows through a holder kept in
 * the view tag. Every row has the same type, is enabled and is never pinned. The context is used
 * only to obtain the inflater at construction.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.SectionItem;
import app.ui.ListItem;

import it.syberel.bva.R;

import java.util.ArrayList;

public final class SectionItemAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;

    public SectionItemAdapter(Context c, ArrayList<ListItem> items) {
        this.items = items;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        return false;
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
        // Every row returns type 1 of the two declared, so any recycled row can serve any
        // position.
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View newsCellView;
        SectionItemHolder holder = new SectionItemHolder();
        if (convertView == null) {
            // Inflated only when no recycled view is given; attachToRoot is false because the
            // ListView attaches the row itself.
            newsCellView = this.inflater.inflate(R.layout.section_item_cell, parent, false);
            holder.titleView = (TextView) newsCellView.findViewById(R.id.titleSectionItem);
            newsCellView.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was inflated.
            holder = (SectionItemHolder) convertView.getTag();
            newsCellView = convertView;
        }
        // Every element must be a SectionItem, since it is cast here to read its title.
        holder.titleView.setText(((SectionItem) getItem(position)).title);
        return newsCellView;
    }

    public static final class SectionItemHolder {
        public TextView titleView;
    }
}
