/*
 * Lists search filter sections, each row showing a section title and a summary of the values saved
 * under that title in the app's preference file. Each bind reads the string set stored under the
 * title and joins its entries with ", ". When the title equals the day-of-week resource string,
 * each entry is first turned into a day name, and when nothing is saved the "all" string is shown.
 * Every row has the same type, none is pinned, and all are enabled.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.SectionItem;
import app.ui.AppData;
import app.ui.UiUtils;
import app.ui.ListItem;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class SearchHoursAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public ArrayList<ListItem> items;
    public LayoutInflater inflater;

    public SearchHoursAdapter(Context c, ArrayList<ListItem> items) {
        this.context = c;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        View hoursCellView;
        SearchHoursHolder holder = new SearchHoursHolder();
        if (convertView == null) {
            hoursCellView = this.inflater.inflate(R.layout.ricerca_orari_cell, parent, false);
            holder.titleView = (TextView) hoursCellView.findViewById(R.id.labelSectionItem1);
            holder.subtitleView = (TextView) hoursCellView.findViewById(R.id.labelSectionItem2);
            hoursCellView.setTag(holder);
        } else {
            holder = (SearchHoursHolder) convertView.getTag();
            hoursCellView = convertView;
        }
        // The list must hold only SectionItem elements, since each is cast here.
        final SectionItem section = (SectionItem) getItem(position);
        holder.titleView.setText(section.title);
        TextView textView = holder.subtitleView;
        // A null or blank title skips the lookup, so the subtitle is set to the empty string.
        String sel = "";
        String key = section.title;
        if (!(key == null || key.trim().equals(""))) {
            // The file is named from the package name, "." and the preference_file_key string. A
            // missing key yields the empty default set, which ends in the "all" text.
            Set<String> entries = this.context.getSharedPreferences(AppData.packageName + "." + this.context.getString(R.string.preference_file_key), 0).getStringSet(key, new HashSet<>());
            String giornoSettimana = this.context.getString(R.string.giornoSettimana);
            sel = "";
            for (String entry : entries) {
                if (key.equals(giornoSettimana)) {
                    sel = sel + UiUtils.dayName(entry);
                } else {
                    sel = sel + entry;
                }
                // A separator follows every entry, including the last. Example: entries "9:00" and
                // "10:00" build "9:00, 10:00, ", and the substring below cuts the final two
                // characters to give "9:00, 10:00".
                sel = sel + ", ";
            }
            // No entries leave sel empty, so the "all" string is shown instead.
            if (sel.trim().equals("")) {
                sel = this.context.getString(R.string.all);
            } else {
                sel = sel.substring(0, sel.length() - 2);
            }
        }
        textView.setText(sel);
        return hoursCellView;
    }

    public static final class SearchHoursHolder {
        public TextView subtitleView;
        public TextView titleView;
    }
}
