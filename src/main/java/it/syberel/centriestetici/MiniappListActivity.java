/*
 * Reads AppData.instance.miniapps once in onCreate into a SpaAdapter on a pinned-section list.
 * Each tap on an enabled mini-app row is routed by the prefix of its detail text: open a web page,
 * dial or show a number, select a menu and go to MainActivity, or otherwise open MiniappActivity
 * with the item.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.ListItem;
import app.ui.MiniappItem;
import app.ui.UiUtils;

import androidx.appcompat.app.AppCompatActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the mini-apps whose code matches the "codice" extra, sorted with MiniappItem.BY_NAME,
 * and opens the one the user taps.
 */
public class MiniappListActivity extends AppCompatActivity {
    /**
     * Kept in a field so the click listener can ask it whether the tapped position is enabled.
     */
    public SpaAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.miniapp_list_activity);

        // -1 is both the default when the extra is absent and a wildcard: with it, every mini-app
        // is listed regardless of its code.
        int codice = getIntent().getIntExtra("codice", -1);

        List<MiniappItem> myApps = new ArrayList<>();
        ArrayList<ListItem> items = new ArrayList<ListItem>();

        for (MiniappItem miniappItem : AppData.instance.miniapps) {
            if (miniappItem.code == codice || codice == -1) {
                myApps.add(miniappItem);
            }
        }

        // Sorting happens before the copy into items, so the list shows rows in BY_NAME order.
        Collections.sort(myApps, MiniappItem.BY_NAME);
        items.addAll(myApps);

        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        listView.setDividerHeight(0);
        adapter = new SpaAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapter.isEnabled(position)) {
                    if ((ListItem) adapterView.getItemAtPosition(position) instanceof MiniappItem) {
                        MiniappItem myItem = (MiniappItem) adapterView.getItemAtPosition(position);
                        // Both prefixes are tested on the untrimmed text, so leading spaces send
                        // the item to a later branch; the URL handed to WebActivity is trimmed.
                        if (myItem.detail != null && (myItem.detail.startsWith("http") || myItem.detail.startsWith("www"))) {
                            Intent i = new Intent(MiniappListActivity.this, WebActivity.class);
                            i.putExtra("newUrl", myItem.detail.trim());
                            startActivity(i);
                        } else if (myItem.detail != null && myItem.detail.startsWith("tel://")) {
                            String[] options = myItem.detail.trim().split("://");
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                String title = MiniappListActivity.this.getString(R.string.Phone);
                                String message = options[1].trim();
                                UiUtils.showMessageDialog(MiniappListActivity.this, title, message, false);
                            } else {
                                Intent in = new Intent(Intent.ACTION_DIAL);
                                in.setData(Uri.parse("tel:" + options[1].trim()));
                                try {
                                    startActivity(in);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (myItem.detail != null && myItem.detail.startsWith("app:")) {
                            // "app:name" selects an app by name; "app:name:index" also passes an
                            // index. An index that is not an integer selects the app alone.
                            String[] options = myItem.detail.trim().split(":");
                            // Exactly two parts means no index was given, as in "app:name"; any
                            // longer form passes the third part untrimmed.
                            if (options.length == 2)
                                AppData.selectMenu(options[1].trim());
                            else
                                AppData.selectMenu(options[1].trim(), options[2]);
                            // MainActivity is started after the selection, so the menu chosen
                            // above must be in place before it starts.
                            Intent i = new Intent(MiniappListActivity.this, MainActivity.class);
                            startActivity(i);
                        } else {
                            // Any other detail, including null, opens the mini-app screen with the
                            // tapped item as its "MiniappItem" extra.
                            Intent i = new Intent(MiniappListActivity.this, MiniappActivity.class);
                            i.putExtra("MiniappItem", myItem);
                            startActivity(i);
                        }
                    }
                }
            }
        });

    }

}
