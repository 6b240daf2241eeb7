/*
 * Downloads the fidelity JSON on a worker thread and, on the thread that created the loader, turns
 * it into the customer's next fidelity screen. run() reads baseUrl plus fidelity.json and posts
 * the body to the handler only when it is non-empty. handleMessage refills
 * AppData.instance.fidelityItems, takes the card code stored for the current fidelity program, and
 * picks one of three outcomes: a child menu, the points card screen or the code entry screen. The
 * host must be a MenuActivity, since the handler casts it, and the loader must be built on a
 * thread with a Looper, because the Handler binds to that thread.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.ui.AppData;
import app.ui.InfoItem;
import app.ui.MenuItem2;
import app.ui.UiUtils;

import it.syberel.bva.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class FidelityLoader implements Runnable {
    /**
     * Cast to MenuActivity when a response arrives, so any other FidelityHost fails there.
     */
    public FidelityHost host;

    /**
     * Has no methods and only gives the host reference a type.
     */
    public interface FidelityHost {
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("message");
            MenuActivity outer = (MenuActivity) host;
            // The list is replaced before parsing, so a JSON error before parseLoyaltyCards leaves
            // it empty. The expected shape is an object whose "fidelity" object holds a "fidelity"
            // array.
            AppData.instance.fidelityItems = new ArrayList<>();
            if (content != null && !content.equals("")) {
                Intent intent = null;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    jsonObject = jsonObject.getJSONObject("fidelity");
                    UiUtils.parseLoyaltyCards(jsonObject.getJSONArray("fidelity").toString(), AppData.instance.fidelityItems);

                    int count = 0;

                    // Programs 1 to 4 map to their stored card codes, and any other value leaves
                    // the count at 0.
                    switch (AppData.instance.fidelityProgram) {
                        case 1:
                            count = AppData.instance.fidelity1;
                            break;
                        case 2:
                            count = AppData.instance.fidelity2;
                            break;
                        case 3:
                            count = AppData.instance.fidelity3;
                            break;
                        case 4:
                            count = AppData.instance.fidelity4;
                            break;
                    }

                    boolean isNewCard = false;

                    // A code of 0 means no card is stored for the program, and the code screen
                    // opens directly.
                    if (count > 0) {
                        InfoItem customerFidelityItem = null;
                        // Only the first match counts, because of the break. For example, program
                        // 2 with fidelity2 = 5 matches the item with galleryCode 2 and position 5.
                        // If no item matches, isNewCard stays false and the code screen opens.
                        for (InfoItem fidelityItem : AppData.instance.fidelityItems) {
                            // Picks the item whose program code matches and whose position (the card
                            // code) equals the stored one.
                            if (AppData.instance.fidelityProgram == fidelityItem.galleryCode && fidelityItem.position == count) {
                                customerFidelityItem = fidelityItem;
                                // Type "A" clears the card stored for this program, and the flow
                                // then falls through to the code screen.
                                if ("A".equals(customerFidelityItem.videoUrl)) {
                                    // Reset the stored stamps for this card
                                    SharedPreferences preferences = outer.getSharedPreferences(AppData.packageName + "." + outer.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.remove("fidelity" + AppData.instance.fidelityProgram);
                                    editor.apply();
                                    // Zeroes the in-memory code as well, so it matches the removed
                                    // preference.
                                    switch (AppData.instance.fidelityProgram) {
                                        case 1:
                                            AppData.instance.fidelity1 = 0;
                                            break;
                                        case 2:
                                            AppData.instance.fidelity2 = 0;
                                            break;
                                        case 3:
                                            AppData.instance.fidelity3 = 0;
                                            break;
                                        case 4:
                                            AppData.instance.fidelity4 = 0;
                                            break;
                                    }
                                } else {
                                    // Any type other than "A" counts as an active card.
                                    isNewCard = true;
                                }
                                break;
                            }
                        }
                        if (isNewCard) {
                            // For this item type, the card's children replace the current menu on
                            // the same screen instead of a new activity being opened. With no
                            // children, nothing changes.
                            if (AppData.instance.currentItem.type.equals("fidelitynew2")) {
                                ArrayList<MenuItem2> myItems = AppData.instance.currentItem.getChildren(AppData.instance.langCode);
                                if ( myItems.size() > 0 ) {
                                    AppData.instance.menuItems.clear();
                                    AppData.instance.menuItems.addAll(myItems);
                                    // In app mode 1, the item's image, named by its trimmed
                                    // imagePath plus ".jpg", is shown, and imageVisible records
                                    // that it is shown.
                                    if(AppData.instance.appMode == 1) {
                                        String fidelityImage = AppData.instance.currentItem.imagePath;
                                        if (fidelityImage != null && fidelityImage.trim().length() > 0) {
                                            ImageView imageView = (ImageView) outer.findViewById(R.id.myImage);
                                            UiUtils.loadImageSized(outer,imageView, AppData.instance.currentItem.imagePath.trim()+".jpg", 0, 0);
                                            imageView.setVisibility(View.VISIBLE);
                                            AppData.instance.imageVisible = true;
                                        }
                                    }
                                    outer.refreshMenu();
                                }
                                // Returns so that no activity is started for this case.
                                return;
                            } else {
                                // Opens the points card screen with the matched item and the
                                // loyalty rewards list.
                                intent = new Intent(outer, SchedaPuntiActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("customerfidelityItem", customerFidelityItem);
                                intent.putExtra("fidelityCards", AppData.instance.loyaltyRewards);
                                outer.startActivity(intent);
                                return;
                            }
                        } else {
                            // Only items whose trimmed videoUrl is exactly "V" are passed to the
                            // code screen.
                            ArrayList<InfoItem> temp = new ArrayList<>();
                            for (int i = 0; i < AppData.instance.fidelityItems.size(); i++) {
                                if (AppData.instance.fidelityItems.get(i).videoUrl.trim().equals("V"))
                                    temp.add(AppData.instance.fidelityItems.get(i));
                            }
                            // Same code screen as the no-card branch below, but started here
                            // directly.
                            intent = new Intent(outer, CodiceActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("fidelitys", temp);
                            intent.putExtra("prgFid", AppData.instance.fidelityProgram);
                            intent.putExtra("fidelityCards", AppData.instance.loyaltyRewards);
                            outer.startActivity(intent);
                            return;
                        }
                    } else {
                        ArrayList<InfoItem> temp = new ArrayList<>();
                        for (int i = 0; i < AppData.instance.fidelityItems.size(); i++) {
                            if (AppData.instance.fidelityItems.get(i).videoUrl.trim().equals("V"))
                                temp.add(AppData.instance.fidelityItems.get(i));
                        }
                        intent = new Intent(outer, CodiceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("fidelitys", temp);
                        intent.putExtra("prgFid", AppData.instance.fidelityProgram);
                        intent.putExtra("fidelityCards", AppData.instance.loyaltyRewards);
                    }
                    // Only the no-card branch reaches this call, and a failure to start the
                    // activity is printed and ignored.
                    try {
                        outer.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public FidelityLoader(FidelityHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The base URL is used as a plain prefix, so it must end with a path separator for
        // fidelity.json to land in the right folder.
        String id = AppData.instance.baseUrl;
        String urlString = id + "fidelity.json";
        String response = "";
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the body is joined into one line, which does not
                // affect JSON parsing.
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (Exception e) {
            // on failure the response stays empty and nothing is posted
        }
        // With an empty body the handler never runs, so the screen stays as it was.
        if (response != null && !response.equals("")) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("message", response);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
