/*
 * Lists the videos of one menu, taken from the AppData.instance.mediaItems entries of type "V"
 * whose menuCode matches. onViewCreated gathers the distinct gallery codes. It groups videos by
 * gallery when there are several galleries and puts each video in its own group otherwise. It then
 * sorts groups and videos by the ascending flag and makes each group a one-item Section for
 * SpaAdapter2. A row click opens VideoActivity for a gallery holding several videos, or plays one
 * video in YoutubeActivity. menuCode and ascending need their values before the view is created.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import it.syberel.bva.R;
import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.centriestetici.SpaAdapter2;
import it.syberel.centriestetici.VideoActivity;
import it.syberel.centriestetici.YoutubeActivity;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("all")
public class OtherListFragment extends androidx.fragment.app.Fragment {

    public ArrayList<Section> groupedItems = new ArrayList<>();
    /**
     * Holds only the sections, so list positions line up with indexes in groups; the click handler
     * relies on that.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    /**
     * -1 by default, which lists only items whose menuCode is -1.
     */
    public int menuCode = -1;
    public boolean ascending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.altro_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view created again, as when the page comes back from the back stack, lists afresh.
        groups.clear();
        groupedItems.clear();
        items.clear();

        ArrayList<Integer> galleries = new ArrayList<>();
        for (MenuItem item : AppData.instance.mediaItems) {
            if (item.type.equals("V") && menuCode == item.menuCode) {
                boolean contains = false;
                for (Integer code : galleries) {
                    // The Integer unboxes, so gallery codes are compared by value.
                    if (code == item.galleryCode) {
                        contains = true;
                        break;
                    }
                }
                if (!contains)
                    galleries.add(item.galleryCode);
            }
        }

        for (MenuItem item : AppData.instance.mediaItems) {
            if (item.type.equals("V") && menuCode == item.menuCode) {
                boolean added = false;

                // with a single gallery every video gets its own group
                for (SortableItem sortableSection2 : groups) {
                    // For example, galleries 4, 4 and 7 give groups {4: two videos} and {7: one};
                    // with only gallery 4 and three videos, there are three groups of weight 4.
                    if (galleries.size() > 1 && sortableSection2.weight == item.galleryCode) {
                        sortableSection2.items.add(item);
                        added = true;
                        break;
                    }
                }

                if (!added) {
                    SortableItem sortableItem = new SortableItem();
                    sortableItem.weight = item.galleryCode;
                    sortableItem.index = item.position;
                    sortableItem.items = new ArrayList<>();
                    sortableItem.items.add(item);
                    groups.add(sortableItem);
                }
            }
        }
        // Collections.sort is stable, so the second sort sets the main order and the first sort's
        // order stays among groups the second treats as equal.
        Collections.sort(groups, ascending ? SortableItem.byIndexAsc : SortableItem.byIndexDesc);
        Collections.sort(groups, ascending ? SortableItem.byWeightAsc : SortableItem.byWeightDesc);
        for (SortableItem sortableSection : groups) {
            Collections.sort(sortableSection.items, ascending ? MenuItem.BY_POSITION : MenuItem.BY_POSITION_DESC);
            // Either way this picks the lowest position: positions 3, 1 and 2 sort to 1, 2, 3 or
            // to 3, 2, 1, and the pick is 1.
            MenuItem firstInfo2 = sortableSection.items.get(ascending ? 0 : sortableSection.items.size() - 1);

            Section section = new Section();
            section.imageUrl = firstInfo2.imageUrl;
            // With a single gallery each row is one video and shows its title; otherwise
            // the row shows the gallery subtitle.
            section.title = galleries.size() <= 1 ? firstInfo2.title : firstInfo2.subtitle;
            SectionItem item = new SectionItem();
            item.imageUrl = section.imageUrl;
            item.title = section.title;

            ArrayList<SectionItem> sectionItems = new ArrayList<>();
            sectionItems.add(item);
            section.items = sectionItems;

            groupedItems.add(section);
        }

        items.addAll(groupedItems);

        final PinnedSectionListView listView = view.findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        adapter = new SpaAdapter2(getContext(), items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        final Context context = getContext();
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position indexes groups directly, which holds because items has exactly one
            // section per group, in the same order.
            if (adapter.isEnabled(position)) {
                SortableItem sortableSection = groups.get(position);
                MenuItem info = sortableSection.items.get(ascending ? 0 : sortableSection.items.size() - 1);

                // With a single gallery every group has one video, so this case always goes to the
                // direct player.
                if (sortableSection.items.size() > 1 && galleries.size() > 1) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("codMen", info.menuCode);
                    intent.putExtra("codGal", info.galleryCode);
                    intent.putExtra("ordAsc", ascending);
                    startActivity(intent);
                } else {
                    // The characters of videoUrl after the first 17 are passed as the video id.
                    String videoId = info.videoUrl.substring(17);
                    Intent intent = new Intent(context, YoutubeActivity.class);
                    intent.putExtra("videoId", videoId);
                    startActivity(intent);
                }
            }
        });
    }

    public SpaAdapter2 adapter;
    /**
     * Cleared and refilled in onViewCreated and read by the click handler.
     */
    public ArrayList<SortableItem> groups = new ArrayList<>();
}
