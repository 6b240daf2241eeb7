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

import androidx.fragment.app.n;
import androidx.fragment.app.r_2;

import it.syberel.bva.R;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.PinnedSectionListView;
import it.syberel.centriestetici.SectionItemDettaglio;
import it.syberel.centriestetici.SpaAdapter2;
import it.syberel.centriestetici.WebActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * List of sections whose count matches categoryId; a tap on a section with exactly one item acts
 * on that item's text.
 */
public class OtherFragment extends n {
    public SpaAdapter2 adapter;
    public ArrayList<Section> allItems = new ArrayList<Section>();
    public ArrayList<ListItem> visibleItems = new ArrayList<ListItem>();
    public int categoryId;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.altro_activity, container, false);
    }

    /**
     * Collects matching sections from the shared AppData, sorts them if needed, then binds the
     * pinned list.
     */
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the last matching section's expanded flag decides the sort; with no match the list
        // keeps its order.
        boolean checked = true;
        for (Section section : AppData.instance.sections) {
            if (section.count == categoryId) {
                allItems.add(section);
                checked = section.expanded;
            }
        }
        if (!checked) {
            Collections.sort(allItems, Section.BY_SORT_KEY_DESC);
        }
        // The adapter gets visibleItems, a separate list, so allItems stays as collected.
        visibleItems.addAll(allItems);
        PinnedSectionListView listView = (PinnedSectionListView) view.findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter = new SpaAdapter2(getActivity(), visibleItems));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final r_2 activity = getActivity();

        // Taps on disabled rows, or on sections with other than one item, do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isEnabled(position)) {
                    ListItem item = (ListItem) parent.getItemAtPosition(position);
                    if (item instanceof Section) {
                        Section section = (Section) parent.getItemAtPosition(position);
                        if (section.items != null && section.items.size() > 0 && section.items.size() == 1) {
                            SectionItem i = section.items.get(0);
                            // A blank item image falls back to the section's dateText.
                            if (i.image == null || i.image.trim().equals(""))
                                i.image = section.dateText;
                            Intent intent = null;
                            // Text starting with "http" or "www" opens in WebActivity with the
                            // trimmed text as "newUrl".
                            if (i.text != null && (i.text.startsWith("http") || i.text.startsWith("www"))) {
                                intent = new Intent(activity, WebActivity.class);
                                intent.putExtra("newUrl", i.text.trim());
                            } else {
                                if (i.text != null && (i.text.startsWith("tel://"))) {
                                    String tel = i.text.trim();
                                    String[] tels = tel.split("://");

                                    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                                    if (isTablet) {
                                        AppUtils.showMessageDialog(activity, activity.getString(R.string.Phone), tels[1].trim(), false);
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
                                    return;
                                } else if (i.text != null && i.text.startsWith("app:")) {
                                    // "app:" text selects a category by name, with an optional
                                    // third part parsed as an int, then reopens MainActivity.
                                    String[] apps = i.text.trim().split(":");
                                    if(apps.length == 2)
                                        AppData.selectCategory(apps[1].trim());
                                    else
                                        AppData.selectCategory(apps[1].trim(), Integer.valueOf(apps[2]));
                                    intent = new Intent(activity, MainActivity.class);
                                } else if (i.text != null && i.text.startsWith("openinstore:")) {
                                    // Splitting on the whole prefix gives an empty first element;
                                    // apps[2] exists only if the prefix appears twice.
                                    String[] apps = i.text.trim().split("openinstore:");

                                    // Tries the market: scheme first and falls back to the web
                                    // store page when no app handles it.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps[2])));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps[2])));
                                    }
                                    return;
                                } else if (i.text != null && i.text.startsWith("openinbrowser:")) {
                                    String[] apps = i.text.trim().split("openinbrowser:");

                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps[2]));
                                    startActivity(browserIntent);

                                    return;
                                } else {
                                    // Any other text opens the detail screen with the item as
                                    // "SectionItem".
                                    intent = new Intent(activity, SectionItemDettaglio.class);
                                    intent.putExtra("SectionItem", i);
                                }

                            }
                            // Reached only from the web, app and detail branches, each of which
                            // sets intent.
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }
}
