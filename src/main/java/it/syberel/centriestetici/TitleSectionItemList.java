/*
 * Shows the items of one Section, passed as the "TitleSectionItem" extra, under the section's
 * title in a pinned-section list backed by SectionItemAdapter. Each tapped item opens
 * CorsiItemDettaglio with that item as the "SectionItem" extra.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.SectionItem;
import app.ui.Section;
import app.ui.ListItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.syberel.bva.R;

import java.util.ArrayList;

public class TitleSectionItemList extends AppCompatActivity {

    public SectionItemAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.title_section_item_list);

        // Without extras nothing past the layout is set up, so the list stays empty and has no
        // click handler.
        if (getIntent().getExtras() != null) {
            final Section group = (Section) getIntent().getExtras().get("TitleSectionItem");
            final TitleSectionItemList activity = this;

            ArrayList<ListItem> listItems = new ArrayList<>();

            // A null section leaves the list empty and the title blank.
            if(group != null)
                listItems.addAll(group.items);

            TextView lblTitle = findViewById(R.id.list_item_section_text);
            lblTitle.setText(group == null ? "" : group.title);
            lblTitle.setTextColor(ContextCompat.getColor(this, R.color.coloreSecondo));
            lblTitle.setGravity(Gravity.CENTER);

            PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
            adapter = new SectionItemAdapter(this, listItems);
            listView.setAdapter(adapter);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, final View view, int position, long arg) {
                    // Every row is cast to SectionItem, so the adapter's items are expected to all
                    // be SectionItems.
                    SectionItem item = (SectionItem) adapter.getItemAtPosition(position);

                    {
                        Intent intent = new Intent(activity, CorsiItemDettaglio.class);
                        // A missing or blank item image takes the section's image before the item
                        // is passed on. The change is made on the item object that the section
                        // holds.
                        if (group != null && (item.imageUrl == null || item.imageUrl.trim().equals(""))) {
                            item.imageUrl = group.imageUrl;
                        }
                        intent.putExtra("SectionItem", item);
                        TitleSectionItemList.this.startActivity(intent);
                    }
                }
            });
        }
    }
}
