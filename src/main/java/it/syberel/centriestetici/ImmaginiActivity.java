/*
 * Shows the image galleries of one menu as a list, one row per gallery, and opens the library's
 * gallery screen for the tapped row. onCreate takes the AppData.instance.mediaItems of type "I"
 * whose menuCode equals the "codMen" extra and groups them by galleryCode. It sorts the groups by
 * that code, ascending or descending according to the "ordAsc" extra, and turns each group into a
 * one-item Section built from its first picture's image and subtitle. The activity registers
 * itself as both the thumbnail loader and the full-screen loader, so the gallery screens call back
 * into loadImageThumbnail and loadFullScreenImage.
 */
package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.ListItem;
import app.ui.MenuItem;
import app.ui.Section;
import app.ui.SectionItem;
import app.ui.SortableItem;
import app.ui.UiUtils;

import base.BaseActivity;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ImmaginiActivity extends BaseActivity implements ImageGalleryAdapter.ImageThumbnailLoader, FullScreenImageGalleryAdapter.FullScreenImageLoader {
    /**
     * These three lists share one order, which lets a list position index mediaGroups directly.
     */
    public ArrayList<Section> titleItems = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public ArrayList<SortableItem> mediaGroups = new ArrayList<>();
    public SpaAdapter2 adapter;

    @Override public final void loadImageThumbnail(ImageView ivPhoto, String photoUrl, int index) {
        // load the image here
        if (!TextUtils.isEmpty(photoUrl)) {
            // The thumbnail index is passed as both size arguments; an empty or null URL clears
            // the view instead.
            UiUtils.loadImageSized(ivPhoto.getContext(), ivPhoto, photoUrl, index, index);
        } else {
            ivPhoto.setImageDrawable(null);
        }
    }
    @Override public final void loadFullScreenImage(ImageView imageDett, String photoUrl, int index, LinearLayout lv) {
        // The gallery page background is painted with the coloreNero colour before loading, even
        // when the URL is empty.
        lv.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // load the image here
        if (!TextUtils.isEmpty(photoUrl)) {
            RequestCreator request = Picasso.get().load(photoUrl);
            // Sized to the page width given as index, keeping the aspect ratio.
            request.resize(index, 0);
            request.into(imageDett, null);
        } else {
            imageDett.setImageDrawable(null);
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);
        setContentView(R.layout.altro_activity);

        // A missing menu code defaults to -1, which matches only items with that code, and a
        // missing order flag gives descending order.
        int menuCodeI = getIntent().getIntExtra("codMen", -1);
        final boolean ordinata = getIntent().getBooleanExtra("ordAsc", false);

        ImageGalleryActivity.setImageThumbnailLoader(this);

        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

        for (MenuItem menuItem: AppData.instance.mediaItems) {
            // Only type "I" entries count, and a null type throws here.
            if (menuItem.type.equals("I")) {
                if (menuCodeI == menuItem.menuCode) {
                    boolean notPresent = true;
                    for(SortableItem mediaGroup: mediaGroups) {
                        // Groups are found by linear search, so each galleryCode gets one group
                        // and its pictures keep their mediaItems order. For example, codes 5, 2, 5
                        // give a group 5 with two pictures and a group 2 with one.
                        if (mediaGroup.weight == menuItem.galleryCode) {
                            notPresent = false;
                            mediaGroup.items.add(menuItem);
                            break;
                        }
                    }
                    if (notPresent) {
                        SortableItem photoGroup = new SortableItem();
                        photoGroup.weight = menuItem.galleryCode;
                        photoGroup.items = new ArrayList<>();
                        photoGroup.items.add(menuItem);
                        mediaGroups.add(photoGroup);
                    }
                }
            }
        }

        Collections.sort(mediaGroups, ordinata ? SortableItem.byWeightAsc : SortableItem.byWeightDesc); // ordering by weight

        for (SortableItem mediaGroup: mediaGroups) {
            // A group is only ever created together with its first picture, so get(0) cannot fail.
            MenuItem mi = mediaGroup.items.get(0);
            Section ts = new Section();
            ts.imageUrl = mi.imageUrl;
            ts.title = mi.subtitle;
            SectionItem si = new SectionItem();
            si.imageUrl = ts.imageUrl;
            si.title = ts.title;
            ArrayList<SectionItem> sis = new ArrayList<>();
            sis.add(si);
            ts.items = sis;
            titleItems.add(ts);
        }

        // No header row is added, which keeps list positions equal to mediaGroups indexes.
        listItems.addAll(titleItems);

        PinnedSectionListView listView = findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);

        adapter = new SpaAdapter2(this, listItems);
        listView.setAdapter(adapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        final Activity activity = this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean canClick = adapter.isEnabled(position);
                if (canClick) {

                    SortableItem mediaGroup = mediaGroups.get(position);
                    // Photos and captions are parallel arrays of URLs and titles, and the screen
                    // title is the first picture's subtitle, the same text the row shows.
                    String[] photos = new String[mediaGroup.items.size()];
                    String[] captions = new String[mediaGroup.items.size()];
                    String title = "";
                    for (int i = 0; i < mediaGroup.items.size(); i++) {
                        MenuItem mi = mediaGroup.items.get(i);
                        photos[i] = mi.imageUrl;
                        captions[i] = mi.title;
                        if (i == 0) {
                            title = mi.subtitle;
                        }
                    }
                    Intent intent = new Intent(activity, ImageGalleryActivity.class);
                    // bundle data to pass to second activity
                    Bundle bundle = new Bundle();
                    // The arrays are copied into ArrayLists because the Bundle stores string
                    // lists, not arrays.
                    ArrayList<String> images = new ArrayList<>(Arrays.asList(photos));
                    bundle.putStringArrayList("KEY_IMAGES", images);
                    ArrayList<String> titles = new ArrayList<>(Arrays.asList(captions));
                    bundle.putStringArrayList("KEY_TITLES", titles);
                    bundle.putString("KEY_TITLE", title);
                    intent.putExtras(bundle);
                    ImmaginiActivity.this.startActivity(intent);
                }
            }
        });
    }
}
