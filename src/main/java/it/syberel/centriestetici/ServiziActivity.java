/*
 * Lists the sections of one menu, chosen by the "codMen" int extra, in a pinned-section list
 * backed by SpaAdapter2. onCreate filters AppData's section groups by menu code, optionally
 * reverses their order, and fills listItems for the adapter. A tap on an enabled section that
 * holds exactly one item acts on that item's link. The link can open the web screen, the dialer,
 * an in-app menu jump, the store or the browser; otherwise the item's detail screen opens.
 * Sections with no items or with several items do nothing.
 */
package it.syberel.centriestetici;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.ui.Section;
import app.ui.SectionItem;
import app.ui.UiUtils;
import app.ui.ListItem;
import app.ui.AppData;

import androidx.appcompat.app.AppCompatActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Collections;

public class ServiziActivity extends AppCompatActivity {

    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public SpaAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.altro_activity);

        Intent intent = getIntent();
        // When the extra is missing the value is -1, which then matches only groups whose menuCode
        // is -1.
        int codMen = intent.getIntExtra("codMen", -1);

        boolean ordAsc = true;

        // The order of AppData.instance.sectionGroups is kept. ordAsc ends up as the ascending
        // flag of the last matching group, and stays true when none match.
        for(Section group : AppData.instance.sectionGroups){
            if (group.menuCode == codMen) {
                sections.add(group);
                ordAsc = group.ascending;
            }
        }

        // Only the descending case is sorted; ascending lists keep the stored order.
        if (!ordAsc)
            Collections.sort(sections, Section.BY_SORT_KEY_DESC);


        final ServiziActivity activity = this;

        // sections and listItems hold the same Section objects, and the adapter reads listItems.
        listItems.addAll(sections);

        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        adapter = new SpaAdapter2(this, listItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                // The AdapterView parameter shadows the field, so the field is reached through
                // ServiziActivity.this. Rows the adapter reports as disabled ignore taps.
                if (!ServiziActivity.this.adapter.isEnabled(position))
                    return;

                if(adapter.getItemAtPosition(position) instanceof Section) {
                    Section group = (Section) adapter.getItemAtPosition(position);
                    // Only a section with exactly one item acts. The return after this block makes
                    // taps on sections with several items end without doing anything, and sections
                    // with no items fall through to the same result.
                    if (group.items != null && group.items.size() > 0) {
                        if (group.items.size() == 1){
                            SectionItem item = group.items.get(0);
                            // A missing or blank item image is replaced with the section image.
                            // The item object belongs to AppData's groups, so the change also
                            // stays for later screens.
                            if (item.imageUrl == null || item.imageUrl.trim().equals(""))
                                item.imageUrl = group.imageUrl;
                            Intent intent;
                            // The item's link decides the action, with the same prefixes as
                            // SectionItemDettaglio.openLink plus "app:".
                            if (item.link != null && (item.link.startsWith("http") || item.link.startsWith("www")))
                            {
                                intent = new Intent(activity, WebActivity.class);
                                intent.putExtra("newUrl", item.link.trim());
                            }
                            else if (item.link != null && item.link.startsWith("tel://"))
                            {
                                String[] splitted = item.link.trim().split("://");
                                if (ServiziActivity.this.getResources().getBoolean(R.bool.isTablet)) {
                                    UiUtils.showMessageDialog(activity, ServiziActivity.this.getString(R.string.Phone), splitted[1].trim(), false);
                                }
                                else {
                                    intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + splitted[1].trim()));
                                    try {
                                        activity.startActivity(intent);
                                    } catch (SecurityException s) {
                                        s.printStackTrace();
                                    }
                                }
                                return;
                            }
                            else if (item.link != null && item.link.startsWith("app:"))
                            {
                                // "app:X" sets start section X. "app:X:3" sets section X, item 3.
                                // A non-numeric third part sets section X alone.
                                String[] splitted = item.link.trim().split(":");
                                // A link with two parts calls the one-argument selectMenu, and a
                                // longer one passes its third part to the two-argument form.
                                // MainActivity is then started with a plain intent.
                                if (splitted.length == 2)
                                    AppData.selectMenu(splitted[1].trim());
                                else
                                    AppData.selectMenu(splitted[1].trim(), splitted[2]);

                                intent = new Intent(activity, MainActivity.class);
                            }
                            else if (item.link != null && item.link.startsWith("openinstore:")) {
                                // openinstore: tries the market: scheme first and falls back to
                                // the Play Store web page when no app handles it. It starts its
                                // own activity and returns.
                                String[] splitted = item.link.trim().split("openinstore:");
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +  splitted[1])));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + splitted[1])));
                                }
                                return;
                            }
                            else if (item.link != null && item.link.startsWith("openinbrowser:")) {
                                String[] splitted = item.link.trim().split("openinbrowser:");
                                // Whatever follows openinbrowser: is handed to ACTION_VIEW, so
                                // Android chooses the app.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(splitted[1]));
                            }
                            else {
                                // A link with no recognized prefix opens the detail screen for the
                                // item.
                                intent = new Intent(activity, SectionItemDettaglio.class);
                                intent.putExtra("SectionItem", item);
                            }

                            // Every branch that does not return ends here with one intent to
                            // start.
                            activity.startActivity(intent);
                        }
                        return;
                    }
                }
            }
        });
    }
}
