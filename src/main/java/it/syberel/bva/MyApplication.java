/*
 * Runs once when the app process starts and fills the static fields of AppData: API key, debug
 * flag, the first running process name, app name and server URL. It also increments a launch
 * counter kept in private preferences, then calls AppData.setup last, after appName has been
 * assigned.
 */
package it.syberel.bva;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ui.AppData;

import java.util.List;

/**
 * Classe Application: inizializza i parametri statici di {@link AppData} e conta le aperture dell'app.
 */
public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        String apiKey = "YOUR_API_KEY";
        AppData.apiKey = apiKey;
        //set if debug is enable
        AppData.debugEnabled = true;
        Context context = getApplicationContext();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processesList = manager.getRunningAppProcesses();
            if (processesList != null) {
                // Solo il primo processo della lista
                for (ActivityManager.RunningAppProcessInfo processInfo : processesList) {
                    // Only the first entry is read; with an empty or null list packageName keeps
                    // its previous value.
                    AppData.packageName = processInfo.processName;
                    Log.d("CustomerValue", "packageString: " + AppData.packageName);
                    break;
                }
            }
        }

        String appName = "bva";
        AppData.appName = appName;

        if (context != null)
        {
            SharedPreferences openedTimes = context.getSharedPreferences(
                    context.getString(R.string.openedTimes), Context.MODE_PRIVATE);

            // A missing key reads as 0, so the first launch stores 1; apply writes the new value
            // in the background.
            int newValue = openedTimes.getInt("openedTimes", 0) + 1;
            SharedPreferences.Editor editor = openedTimes.edit();
            editor.putInt("openedTimes", newValue);
            editor.apply();
        }

        AppData.serverUrl = getString(R.string.content_server_url);
        int numberOfOpenings = 3;
        // Reads back the appName assigned above, so that assignment must stay before this call.
        AppData.setup(AppData.appName, numberOfOpenings);
    }
}
