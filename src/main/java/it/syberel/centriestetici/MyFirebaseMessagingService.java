/*
 * Receives Firebase Cloud Messaging pushes and passes each one to a background WorkManager job
 * instead of building the notification here. A message with a data payload has its display fields
 * copied into a WorkManager Data object. A notification-only message contributes just its title
 * and body, falling back to the app name and an empty string. Both paths end in enqueueWork, which
 * schedules MyWorkService with that Data as input. Refreshed tokens are only logged.
 */
package it.syberel.centriestetici;

import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.syberel.bva.R;

import java.util.Collections;
import java.util.HashMap;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.d("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // The data payload takes priority, so a message carrying both data and a notification goes
        // only through this branch.
        if (remoteMessage.getData().size() > 0) {

            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            String type      = (String) remoteMessage.getData().getOrDefault("type", null);
            String mediaUrl  = (String) remoteMessage.getData().getOrDefault("mediaUrl", null);
            String title     = (String) remoteMessage.getData().getOrDefault("title", null);
            String subtitle  = (String) remoteMessage.getData().getOrDefault("subtitle", null);
            String body      = (String) remoteMessage.getData().getOrDefault("body", null);
            String sound     = (String) remoteMessage.getData().getOrDefault("sound", null);

            String codMen     = (String) remoteMessage.getData().getOrDefault("codMen", null);
            System.out.println (">>>>>>>>>>>>CODMEN:\t" + codMen);

            // These keys must match the names MyWorkService.showNotification reads. A field
            // missing from the payload is stored as a null entry.
            HashMap<String, String> dataTmp = new HashMap<>();
            dataTmp.put("mediaUrl", mediaUrl);
            dataTmp.put("type", type);
            dataTmp.put("title", title);
            dataTmp.put("subtitle", subtitle);
            dataTmp.put("body", body);
            dataTmp.put("sound", sound);
            Data tmpData = new Data(dataTmp);
            Data.toByteArrayInternal(tmpData);

            enqueueWork(tmpData);

        }
        else if (remoteMessage.getNotification() != null) {

            RemoteMessage.Notification notif = remoteMessage.getNotification();

            Log.d("MyFirebaseMsgService", "Short lived task is done.");

            String title = notif.getTitle();
            // The notification path never passes a null title or body, so the worker's blank-title
            // check is the only fallback it still needs.
            if (title == null) {
                title = getString(R.string.app_name);
            }

            String body = notif.getBody();
            if (body == null) {
                body = "";
            }

            HashMap<String, String> dataTmp = new HashMap<>();
            dataTmp.put("title", title);
            dataTmp.put("body", body);
            Data tmpData = new Data(dataTmp);
            Data.toByteArrayInternal(tmpData);

            enqueueWork(tmpData);
        }

        Log.d("MyFirebaseMsgService", ">>>>>>>>>>>OoooooooO<<<<<<<<<");
    }

    /**
     * Each call builds its own one-time request with no constraints, so every message becomes an
     * independent job that WorkManager may run as soon as it can.
     */
    public void enqueueWork(Data data) {

            Log.d("MyFirebaseMsgService", "Long task is needed.");
            OneTimeWorkRequest curMessageWork = new OneTimeWorkRequest.Builder(MyWorkService.class)
                    .setInputData(data)
                    .build();
            WorkManager workManager = WorkManager.getInstance(getApplicationContext());
            workManager.enqueue(Collections.singletonList(curMessageWork));
    }

}
