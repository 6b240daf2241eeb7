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
import app.ui.AppUtils;
import app.ui.InfoItem;
import app.ui.MenuItem2;

import it.syberel.bva.R;

import json.JsonError;
import json.JsonRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches fidelity.json and decides which fidelity screen to show for the current program.
 */
public final class FidelityLoader implements Runnable {
    public FidelityHost host;

    public interface FidelityHost {
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("message");
            // The host must be a MenuActivity, or this cast fails.
            MenuActivity outer = (MenuActivity) host;
            // The list is replaced before parsing, so earlier items are dropped even if the
            // response is empty.
            AppData.instance.fidelityItems = new ArrayList<>();
            if (content != null && !content.equals("")) {
                Intent intent = null;
                try {
                    JsonRecord jsonObject = new JsonRecord(content);
                    jsonObject = jsonObject.getRecord("fidelity");
                    AppUtils.parseLoyaltyCards(jsonObject.getList("fidelity").toString(), AppData.instance.fidelityItems);

                    int count = 0;

                    // Programs 1 to 4 map to their stored stamp counts, and any other value leaves
                    // the count at 0.
                    switch (AppData.instance.fidelityProgram) {
                        case 1:
                            count = AppData.instance.stamps1;
                            break;
                        case 2:
                            count = AppData.instance.stamps2;
                            break;
                        case 3:
                            count = AppData.instance.stamps3;
                            break;
                        case 4:
                            count = AppData.instance.stamps4;
                            break;
                    }

                    boolean isNewCard = false;

                    if (count > 0) {
                        InfoItem customerFidelityItem = null;
                        for (InfoItem fidelityItem : AppData.instance.fidelityItems) {
                            // Picks the item whose program code matches and whose position equals
                            // the stamp count.
                            if (AppData.instance.fidelityProgram == fidelityItem.galleryCode && fidelityItem.position == count) {
                                customerFidelityItem = fidelityItem;
                                // Type "A" clears the saved stamps for this count, and the flow
                                // then falls through to the code screen.
                                if ("A".equals(customerFidelityItem.videoUrl)) {
                                    // Reset the stored stamps for this card
                                    SharedPreferences preferences = outer.getSharedPreferences(AppData.packageId + "." + outer.getString(R.string.preference_file_fidelity), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // The key and the stamp field are chosen by the count, not by
                                    // the program number.
                                    editor.remove("fidelity" + count);
                                    editor.apply();
                                    switch (count) {
                                        case 1:
                                            AppData.instance.stamps1 = 0;
                                            break;
                                        case 2:
                                            AppData.instance.stamps2 = 0;
                                            break;
                                        case 3:
                                            AppData.instance.stamps3 = 0;
                                            break;
                                        case 4:
                                            AppData.instance.stamps4 = 0;
                                            break;
                                    }
                                } else {
                                    isNewCard = true;
                                }
                                break;
                            }
                        }
                        if (isNewCard) {
                            // "fidelitynew2" swaps the root menu for the filtered submenu items
                            // instead of opening a card screen.
                            if (AppData.instance.fidelityConfig.fidelityType.equals("fidelitynew2")) {
                                ArrayList<MenuItem2> myItems = AppData.instance.fidelityConfig.filterByMenu(AppData.instance.subMenuItems);
                                if ( myItems.size() > 0 ) {
                                    AppData.instance.rootMenuItems.clear();
                                    AppData.instance.rootMenuItems.addAll(myItems);
                                    if(AppData.instance.layoutMode == 1) {
                                        String fidelityImage = AppData.instance.fidelityConfig.imageName;
                                        if (fidelityImage != null && fidelityImage.trim().length() > 0) {
                                            ImageView imageView = (ImageView) outer.findViewById(R.id.myImage);
                                            AppUtils.loadImageSized(outer,imageView, AppData.instance.fidelityConfig.imageName.trim()+".jpg", 0, 0);
                                            imageView.setVisibility(View.VISIBLE);
                                            AppData.instance.hasImage = true;
                                        }
                                    }
                                    outer.refreshMenu();
                                }
                                // Returns even when no items matched, so the menu is left
                                // unchanged and no screen opens.
                                return;
                            } else {
                                intent = new Intent(outer, SchedaPuntiActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("customerfidelityItem", customerFidelityItem);
                                intent.putExtra("fidelityCards", AppData.instance.loyaltyRewards);
                                outer.startActivity(intent);
                                return;
                            }
                        } else {
                            // Only items of type "V" are passed to the code screen, and a null
                            // videoUrl would throw here.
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
                    // Reached only when the count is 0 or less, since every path above returns
                    // first.
                    try {
                        outer.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JsonError e) {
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
        // The base URL must end with a separator, because the file name is appended directly.
        String id = AppData.instance.baseUrl;
        String urlString = id + "fidelity.json";
        String response = "";
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            rd.close();
            response = sb.toString();
        } catch (Exception e) {
            // on failure the response stays empty and nothing is posted
        }
        if (response != null && !response.equals("")) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("message", response);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
