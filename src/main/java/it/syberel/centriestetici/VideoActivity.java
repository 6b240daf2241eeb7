/*
 * Lists the videos (media items of type "V") of one menu, grouped by gallery, and lets the user
 * open a gallery or play a video. onCreate first collects the distinct gallery codes that match
 * the "codMen" extra and the optional "codGal" extra. It then builds one SortableItem per gallery,
 * or one per video when only one gallery matches, sorts them, and turns each into a one-item
 * Section for SpaAdapter2. Row positions line up with the sortables list. The click handler relies
 * on this to either reopen this screen for one gallery or start YoutubeActivity.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.ui.Section;
import app.ui.SectionItem;
import app.ui.ListItem;
import app.ui.MenuItem;
import app.ui.SortableItem;
import app.ui.AppData;

import androidx.appcompat.app.AppCompatActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Collections;

public class VideoActivity extends AppCompatActivity {

    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public ArrayList<SortableItem> sortables = new ArrayList<>();
    public SpaAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.altro_activity);

        Intent intent = getIntent();
        int codMen = intent.getIntExtra("codMen", -1);
        // A codGal of -1 means no gallery filter. ordAsc defaults to false, so a launch without it
        // sorts in descending order.
        int codGal = intent.getIntExtra("codGal", -1);
        boolean ordAsc = intent.getBooleanExtra("ordAsc", false);

        ArrayList<Integer> codGalleries = new ArrayList<>();

        // The first pass collects each matching gallery code once. Its size decides below whether
        // rows are galleries or single videos.
        for(MenuItem item : AppData.instance.mediaItems){
            if (item.type.equals("V") && codMen == item.menuCode && (codGal == -1 || codGal == item.galleryCode)){
                boolean add = true;
                for (Integer gal : codGalleries){
                    if (gal == item.galleryCode){
                        add = false;
                        break;
                    }
                }

                if (add)
                    codGalleries.add(item.galleryCode);
            }
        }

        for(MenuItem item : AppData.instance.mediaItems){
            if (item.type.equals("V") && codMen == item.menuCode && (codGal == -1 || codGal == item.galleryCode)) {
                boolean add = true;
                // When a single gallery is shown, every video gets its own row.
                for (SortableItem section : sortables) {
                    // With several galleries, a video joins the row that already holds its gallery
                    // code, which is stored in weight.
                    if (codGalleries.size() > 1 && section.weight == item.galleryCode) {
                        add = false;
                        section.items.add(item);
                        break;
                    }
                }


                if (add){
                    SortableItem sectionGroup = new SortableItem();
                    sectionGroup.weight = item.galleryCode;
                    // The row's index is the position of the first video that created the row.
                    sectionGroup.index = item.position;
                    sectionGroup.items = new ArrayList<>();
                    sectionGroup.items.add(item);
                    sortables.add(sectionGroup);
                }
            }
        }

        // Collections.sort is stable, so sorting by index and then by weight orders rows by
        // gallery code, with ties kept in index order. For example, indexes 5 and 2 under gallery
        // 1 and index 3 under gallery 0 give, in ascending order, (0,3), (1,2), (1,5).
        Collections.sort(sortables, ordAsc ? SortableItem.byIndexAsc : SortableItem.byIndexDesc);
        Collections.sort(sortables, ordAsc ? SortableItem.byWeightAsc : SortableItem.byWeightDesc);

        for (SortableItem section : sortables){
            Collections.sort(section.items, !ordAsc ? MenuItem.BY_POSITION_DESC : MenuItem.BY_POSITION);
            // The video is taken from the last slot after a descending sort and the first slot
            // after an ascending one. If BY_POSITION_DESC is the reverse of BY_POSITION, both
            // directions pick the same video.
            MenuItem mainItem = section.items.get(!ordAsc ? section.items.size() -1 : 0);
            Section realSection = new Section();
            realSection.imageUrl = mainItem.imageUrl;
            // With one gallery, the row shows the video's title; with several galleries, the
            // gallery row shows the main video's subtitle.
            realSection.title = codGalleries.size() <= 1 ? mainItem.title : mainItem.subtitle;

            SectionItem firstItem = new SectionItem();
            firstItem.imageUrl = realSection.imageUrl;
            firstItem.title = realSection.title;
            ArrayList<SectionItem> items = new ArrayList<>();
            items.add(firstItem);
            realSection.items = items;
            sections.add(realSection);
        }

        final VideoActivity activity = this;

        // sections was filled in sortables order, so list position n is sortables.get(n).
        listItems.addAll(sections);

        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        adapter = new SpaAdapter2(this, listItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                if (!VideoActivity.this.adapter.isEnabled(position))
                    return;

                // The tapped position indexes sortables directly, which depends on the one-to-one
                // order noted above.
                SortableItem section = sortables.get(position);
                MenuItem mainItem = section.items.get(!ordAsc ? section.items.size() -1 : 0);

                // With several galleries, a tapped gallery with several videos reopens this screen
                // filtered to that gallery.
                if (section.items.size() > 1 && codGalleries.size() > 1){
                    // The nested screen gets this row's menu and gallery codes and the same order
                    // flag. Its first pass then finds one gallery and shows one row per video.
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("codMen", mainItem.menuCode);
                    intent.putExtra("codGal", mainItem.galleryCode);
                    intent.putExtra("ordAsc", ordAsc);
                    activity.startActivity(intent);
                }
                else{
                    // The video id is everything in videoUrl from index 17 onward. The URL must be
                    // at least 17 characters long, or substring throws
                    // StringIndexOutOfBoundsException.
                    String videoId = mainItem.videoUrl.substring(17);
                    Intent intent = new Intent(activity, YoutubeActivity.class);
                    intent.putExtra("videoId", videoId);
                    activity.startActivity(intent);
                }
                return;
            }
        });
    }
}
