/*
 * Builds a pinned-section list whose first row is an upper-cased course label, followed by every
 * Section in AppData.instance.sections, and routes taps on those sections. A section with exactly
 * one item opens CorsiItemDettaglio for that item, and a section with more items opens
 * TitleSectionItemList with the whole section. A section whose item list is null or empty does
 * nothing.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Section;
import app.ui.SectionItem;

import base.BaseActivity;

import it.syberel.bva.R;

import java.util.ArrayList;

public class CorsiActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.basic_table_view);

        ArrayList<Section> sections = AppData.instance.sections;

        ArrayList<ListItem> listData = new ArrayList<>();
        // The label takes position 0, so each section sits one position later in the list than in
        // AppData.instance.sections.
        Label topMark = new Label(getString(R.string.corso).toUpperCase());
        listData.add(topMark);
        listData.addAll(sections);

        PinnedSectionListView listView = findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);

        final CourseListAdapter adapter = new CourseListAdapter(this, listData);
        listView.setAdapter(adapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions the adapter reports as enabled are handled, and of those only
                // Section rows; the label row would fail the instanceof test even if enabled.
                boolean canClick = adapter.isEnabled(position);
                if (canClick) {
                    Object object = parent.getItemAtPosition(position);
                    if (object instanceof Section) {
                        Section ts = (Section)parent.getItemAtPosition(position);
                        if (ts.items != null && ts.items.size() > 0) {
                            if (ts.items.size() == 1) {
                                SectionItem si = ts.items.get(0);
                                Intent intent = new Intent(CorsiActivity.this, CorsiItemDettaglio.class);
                                // If image is not present replace with date text
                                if (si.imageUrl == null || si.imageUrl.trim().equals(""))
                                    si.imageUrl = ts.imageUrl;
                                // The item is taken straight from the shared section list, so the
                                // image fallback above writes the section's imageUrl into that
                                // shared item, and the change remains for later taps.
                                intent.putExtra("SectionItem", si);
                                CorsiActivity.this.startActivity(intent);
                            } else { // display a list
                                Intent intent = new Intent(CorsiActivity.this, TitleSectionItemList.class);
                                intent.putExtra("TitleSectionItem", ts);
                                CorsiActivity.this.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }
}
