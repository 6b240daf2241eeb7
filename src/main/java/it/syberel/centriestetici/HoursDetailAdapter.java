/*
 * Binds one section's SelectableItem entries to checkable rows, inflating the row layout only when
 * no recycled view is given and caching its two text views in a holder stored as the view's tag.
 * In the section whose key equals the day-of-week string resource, rows after the first show
 * UiUtils.dayName of the label, while the first row and every other section show the raw label.
 * Each row's selected flag is pushed both to the parent ListView's checked state and to the row's
 * CheckedTextView.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.SelectableItem;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.List;

public final class HoursDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public String sectionKey;
    public List<SelectableItem> entries;
    public LayoutInflater inflater;

    /**
     * The raw list is kept as the caller's list, and getView casts every element to
     * SelectableItem, so it must hold only that type.
     */
    public HoursDetailAdapter(Context c, String key, ArrayList entries) {
        this.context = c;
        this.sectionKey = key;
        this.entries = entries;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        return false;
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row reports type 1, one of the two types declared below, so any recycled row can
        // be reused for any position.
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
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View dettaglioOrarioCellView;
        HoursDetailHolder holder = new HoursDetailHolder();
        if (convertView == null) {
            // Inflated with attachToRoot false, because the ListView adds the returned row itself.
            dettaglioOrarioCellView = this.inflater.inflate(R.layout.ricerca_orari_dettaglio_cell, parent, false);
            holder.titleView = (TextView) dettaglioOrarioCellView.findViewById(R.id.labelSectionItem1);
            holder.checkedView = (CheckedTextView) dettaglioOrarioCellView.findViewById(R.id.labelSectionItem2);
            dettaglioOrarioCellView.setTag(holder);
        } else {
            holder = (HoursDetailHolder) convertView.getTag();
            dettaglioOrarioCellView = convertView;
        }
        SelectableItem item = (SelectableItem) getItem(position);
        // Example: in the day-of-week section, position 0 shows its label as is, while position 2
        // shows dayName(label).
        if (position <= 0 || !this.context.getString(R.string.giornoSettimana).equals(this.sectionKey)) {
            holder.titleView.setText(item.label);
        } else {
            holder.titleView.setText(UiUtils.dayName(item.label));
        }
        ((ListView) parent).setItemChecked(position, item.selected);
        // Both checked states are set on every bind, so a recycled row never keeps the check of
        // the item it showed before.
        holder.checkedView.setChecked(item.selected);
        return dettaglioOrarioCellView;
    }

    /**
     * Caches the row's label and check views so rebinding skips findViewById.
     */
    public static final class HoursDetailHolder {
        public CheckedTextView checkedView;
        public TextView titleView;
    }
}
