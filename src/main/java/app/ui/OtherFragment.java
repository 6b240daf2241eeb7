package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.syberel.bva.R;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.centriestetici.SectionItemDettaglio;
import it.syberel.centriestetici.SpaAdapter2;
import it.syberel.centriestetici.WebActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List of sections whose menuCode matches categoryId; a tap on a section with exactly one item acts
 * on that item's link.
 */
public class OtherFragment extends Fragment {
    public SpaAdapter2 adapter;
    public ArrayList<Section> allItems = new ArrayList<Section>();
    /**
     * The list handed to SpaAdapter2; it starts as a copy of allItems.
     */
    public ArrayList<ListItem> visibleItems = new ArrayList<ListItem>();
    /**
     * Read once in onViewCreated; SectionPagerAdapter sets it from the section's description.
     */
    public int categoryId;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.altro_activity, container, false);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the last matching section's ascending flag decides the sort; with no match the list
        // keeps its order.
        boolean checked = true;
        for (Section section : AppData.instance.sectionGroups) {
            if (section.menuCode == categoryId) {
                allItems.add(section);
                checked = section.ascending;
            }
        }
        if (!checked) {
            Collections.sort(allItems, Section.BY_SORT_KEY_DESC);
        }
        visibleItems.addAll(allItems);
        PinnedSectionListView listView = (PinnedSectionListView) view.findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        // The adapter is kept in a field because the click handler asks it which rows are enabled.
        listView.setAdapter(adapter = new SpaAdapter2(getActivity(), visibleItems));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final FragmentActivity activity = getActivity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows the adapter reports as disabled are ignored.
                if (adapter.isEnabled(position)) {
                    ListItem item = (ListItem) parent.getItemAtPosition(position);
                    if (item instanceof Section) {
                        Section section = (Section) parent.getItemAtPosition(position);
                        // The checks reduce to exactly one item, so sections with no items or
                        // several items do nothing on tap.
                        if (section.items != null && section.items.size() > 0 && section.items.size() == 1) {
                            SectionItem i = section.items.get(0);
                            // A blank item image falls back to the section's image.
                            if (i.imageUrl == null || i.imageUrl.trim().equals(""))
                                i.imageUrl = section.imageUrl;
                            Intent intent = null;
                            // A link starting with "http" or "www" opens in WebActivity with the
                            // trimmed link as "newUrl".
                            if (i.link != null && (i.link.startsWith("http") || i.link.startsWith("www"))) {
                                intent = new Intent(activity, WebActivity.class);
                                intent.putExtra("newUrl", i.link.trim());
                            } else {
                                if (i.link != null && (i.link.startsWith("tel://"))) {
                                    String tel = i.link.trim();
                                    String[] tels = tel.split("://");

                                    // On tablets the number is only shown in a dialog; phones get
                                    // the dialer pre-filled through ACTION_DIAL.
                                    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                                    if (isTablet) {
                                        UiUtils.showMessageDialog(activity, activity.getString(R.string.Phone), tels[1].trim(), false);
                                    } else {
                                        intent = new Intent(Intent.ACTION_DIAL);
                                        Uri uri = Uri.parse("tel:" + tels[1].trim());
                                        intent.setData(uri);
                                        try {
                                            startActivity(intent);
                                        } catch (SecurityException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Returning here keeps the final startActivity from launching
                                    // the dial intent a second time, or from receiving null on
                                    // tablets.
                                    return;
                                } else if (i.link != null && i.link.startsWith("app:")) {
                                    // "app:" links select a menu by name, with an optional third
                                    // part parsed as an int, then reopen MainActivity.
                                    String[] apps = i.link.trim().split(":");
                                    // "app:news" splits into two parts and only the name is
                                    // passed. "app:news:2" gives three parts, and the third goes
                                    // untrimmed as the second argument. Any parts beyond the third
                                    // are ignored.
                                    if(apps.length == 2)
                                        AppData.selectMenu(apps[1].trim());
                                    else
                                        AppData.selectMenu(apps[1].trim(), apps[2]);
                                    // The MainActivity intent is started after the branches,
                                    // below.
                                    intent = new Intent(activity, MainActivity.class);
                                } else if (i.link != null && i.link.startsWith("openinstore:")) {
                                    // Splitting on the whole prefix gives an empty first element,
                                    // so element 1 holds the package.
                                    String[] apps = i.link.trim().split("openinstore:");

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps[1])));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps[1])));
                                    }
                                    return;
                                } else if (i.link != null && i.link.startsWith("openinbrowser:")) {
                                    String[] apps = i.link.trim().split("openinbrowser:");

                                    // The text after the prefix goes straight to ACTION_VIEW, so
                                    // the system picks the viewing app instead of WebActivity.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps[1]));
                                    startActivity(browserIntent);

                                    return;
                                } else {
                                    // Any other link opens the detail screen with the item as
                                    // "SectionItem".
                                    intent = new Intent(activity, SectionItemDettaglio.class);
                                    intent.putExtra("SectionItem", i);
                                }

                            }
                            // intent is never null here, because every branch that leaves it unset
                            // has already returned.
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }
}
