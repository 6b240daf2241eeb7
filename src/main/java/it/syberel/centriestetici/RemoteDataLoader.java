/*
 * Downloads the app's main data file on a worker thread and, on the thread that built the loader,
 * parses its "dati" object into the AppData singleton. run() fetches AppData.instance.dataUrl and
 * posts a non-empty body to the handler. handleMessage reads each section by key in a fixed order
 * and then passes control to MainActivity.routeMenuAndNotices. The host must be a MainActivity,
 * since the handler casts it, and the Handler binds to the Looper of the constructing thread.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.Notice;
import app.ui.Section;
import app.ui.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public final class RemoteDataLoader implements Runnable {
    public DataHost host;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("message");
            MainActivity outer = (MainActivity)host;
            if (content != null && !content.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Every array below is read by key from this object. A missing key throws
                    // JSONException, which skips the remaining parsing and the routing call and
                    // leaves AppData with whatever was parsed up to that point.
                    jsonObject = jsonObject.getJSONObject("dati");

                    UiUtils.parseCompanyInfo(jsonObject.getJSONArray("cliente").toString(), AppData.instance.customer);

                    // Runs after the company info is parsed and before every other section is
                    // parsed.
                    AppData.instance.clearData();

                    UiUtils.parsePromos(jsonObject.getJSONArray("webpage").toString(), AppData.instance.notices);

                    ArrayList<Notice> notices = AppData.instance.notices;
                    // Sorted in place with Notice.BY_ORDER, and MenuAnimationListener later reads
                    // the last entry of this list.
                    Collections.sort(notices, Notice.BY_ORDER);
                    AppData.instance.notices = notices;

                    UiUtils.parseMenuItems(jsonObject.getJSONArray("menu").toString(), AppData.instance.allMenuItems, outer);
                    for (MenuItem2 menuItem : AppData.instance.allMenuItems) {
                        // A parentCode of -1 marks a top-level item. For example, items with codes
                        // -1 and 7 put the first in menuItems and the second in subMenuItems.
                        if (menuItem.parentCode == -1) {
                            AppData.instance.menuItems.add(menuItem);
                        } else {
                            AppData.instance.subMenuItems.add(menuItem);
                        }
                    }

                    UiUtils.parseLocations(jsonObject.getJSONArray("info").toString(), AppData.instance.infoItems);
                    UiUtils.parseLoyaltyRewards(jsonObject.getJSONArray("fidelitycard").toString(), AppData.instance.loyaltyRewards);
                    UiUtils.parseMediaItems(jsonObject.getJSONArray("gallery").toString(), AppData.instance.mediaItems);
                    UiUtils.parseEvents(jsonObject.getJSONArray("folding").toString(), AppData.instance.events);
                    UiUtils.parseSubMenus(jsonObject.getJSONArray("pager").toString(), AppData.instance.pagerItems);
                    UiUtils.parseShops(jsonObject.getJSONArray("miniapp").toString(), AppData.instance.miniapps);
                    UiUtils.parseQuestions(jsonObject.getJSONArray("questionario").toString(), AppData.instance.categories);
                    // Teachers are parsed before the schedules because both parseSchedule calls
                    // take the teachers list.
                    UiUtils.parseTeachers(jsonObject.getJSONArray("insegnanti").toString(), AppData.instance.teachers);
                    // Regular hours (false) and events (true) are both added to the same days
                    // list.
                    UiUtils.parseSchedule(jsonObject.getJSONArray("orari").toString(), AppData.instance.days, AppData.instance.teachers, false);
                    UiUtils.parseSchedule(jsonObject.getJSONArray("eventi").toString(), AppData.instance.days, AppData.instance.teachers, true);
                    UiUtils.parseSections(jsonObject.getJSONArray("corsi").toString(), AppData.instance.sections);
                    // Service groups are built only while the list is empty, so a later reload in
                    // the same process keeps the first set. They are sorted by Section.BY_SORT_KEY
                    // before being added.
                    if (AppData.instance.sectionGroups.isEmpty()) {
                        JSONArray servicesJson = jsonObject.getJSONArray("servizi");
                        ArrayList<Section> sections = new ArrayList<>();
                        UiUtils.parseSectionsWithActions(servicesJson.toString(), sections);
                        Collections.sort(sections, Section.BY_SORT_KEY);
                        AppData.instance.sectionGroups.addAll(sections);
                    }

                    // Reached only when every key above has parsed without error.
                    outer.routeMenuAndNotices();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public interface DataHost {
    }

    public RemoteDataLoader(DataHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        String urlString = AppData.instance.dataUrl;
        String response = "";
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception e) {
            // on failure the response stays empty and nothing is posted
        }
        // A failed or empty download posts nothing, so routeMenuAndNotices is not called.
        if (response != null && !response.equals("")) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("message", response);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
