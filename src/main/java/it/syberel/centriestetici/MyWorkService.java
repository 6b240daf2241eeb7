/*
 * Runs in the background to turn the Data queued by MyFirebaseMessagingService into a posted
 * system notification. doWork hands its input to showNotification and reports success with empty
 * output. showNotification uses a big-picture layout only when type is non-blank and mediaUrl
 * starts with "http", and it fetches that image over HTTP in the same call. Otherwise it uses a
 * big-text layout. Tapping either kind opens NotificationActivity with the message fields as
 * extras. Every notification uses ID 0 and request code 0, so a new message replaces the one
 * before it.
 */
package it.syberel.centriestetici;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import it.syberel.bva.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyWorkService extends Worker {

	/**
	 * Kept from the constructor and used for the intent, the PendingIntent, string resources and
	 * the NotificationManager.
	 */
	public final Context appContext;

	public MyWorkService(Context context, WorkerParameters params) {
		super(context, params);
		this.appContext = context;
	}

	@Override
	public ListenableWorker.Result.Success doWork() {

		Data inputData = getInputData();
		
		Data outputData = new Data.Builder().build();
		
		// The notification may download an image; doWork already runs off the main thread, so it
		// is built here, and success is returned only once it has been posted.
		showNotification(inputData);

		// Success is reported even when the image could not be fetched, because download errors
		// are caught inside showNotification.
		return new ListenableWorker.Result.Success(outputData);

	}


	public void showNotification(Data remoteMessage) {

		String type = null;
		String title = null;
		String subtitle = null;
		String body = null;
		String mediaUrl = null;

		type = remoteMessage.getString("type");
		title =  remoteMessage.getString("title");

		// Only a blank title such as "  " is replaced by the app name. A null title stays null
		// here.
		if (title != null && title.trim().equals("")) {
			title = getApplicationContext().getString(R.string.app_name);
		}

		subtitle =  remoteMessage.getString("subtitle");
		body =  remoteMessage.getString("body");
		mediaUrl = remoteMessage.getString("mediaUrl");

		// These extras are what NotificationActivity reads back. The sound extra is always
		// "default" and is not taken from the input.
		Bundle bundle = new Bundle();
		bundle.putString("mediaUrl", mediaUrl);
		bundle.putString("type", type);
		bundle.putString("title", title);
		bundle.putString("subtitle", subtitle);
		bundle.putString("body", body);
		bundle.putString("sound", "default");

		Log.d("MyWorkService", "Message Notification type: " + type);
		Log.d("MyWorkService", "Message Notification title: " + title);
		Log.d("MyWorkService", "Message Notification subtitle: " + subtitle);
		Log.d("MyWorkService", "Message Notification body: " + body);
		Log.d("MyWorkService", "Message Notification mediaUrl: " + mediaUrl);

		Intent intent = new Intent(appContext, NotificationActivity.class);
		// The tapped notification starts NotificationActivity in a fresh task with the app's other
		// activities cleared, which is why its back handling may relaunch MainActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtras(bundle);

		// Request code 0 means every notification shares one PendingIntent, updated with the extras
		// of the newest message.
		PendingIntent mPendingIntent = PendingIntent.getActivity(appContext, 0,
				intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder;

		if (type == null || type.trim().length() <= 0 || mediaUrl == null || !mediaUrl.startsWith("http")) {

			mBuilder = new NotificationCompat.Builder(appContext, appContext.getString(R.string.default_notification_channel_id));
			mBuilder.setContentTitle(title);
			mBuilder.setSubText(subtitle);
			// In this layout the collapsed text shows the subtitle, and the body appears only in
			// the expanded big-text style.
			mBuilder.setContentText(subtitle);
			mBuilder.setAutoCancel(true);

			NotificationCompat.BigTextStyle info = new NotificationCompat.BigTextStyle();
			info.bigText(body);
			mBuilder.setStyle(info);
			mBuilder.setSound(sound);
			mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
			mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		}
		else {

			// If the connection or decoding fails, or decodeStream cannot read the data, bitmap
			// stays null. The notification is still posted, with no large icon or picture.
			Bitmap bitmap = null;
			try {
				URL url = new URL(mediaUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				// The stream is closed by try-with-resources before the finally block disconnects.
				try (InputStream input = connection.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(input);
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mBuilder = new NotificationCompat.Builder(appContext, appContext.getString(R.string.default_notification_channel_id));
			mBuilder.setContentTitle(title);
			mBuilder.setSubText(subtitle);
			mBuilder.setContentText(body);
			mBuilder.setLargeIcon(bitmap);
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.bigPicture(bitmap);
			mBuilder.setStyle(bigPictureStyle);
			mBuilder.setAutoCancel(true);
			mBuilder.setSound(sound);

		}

		mBuilder.setContentIntent(mPendingIntent);
		mBuilder.setSmallIcon(R.drawable.ic_notification);

		NotificationManager mNotifyMgr = appContext.getSystemService(NotificationManager.class);

		// A fixed ID means each new notification overwrites the previous one instead of stacking.
		int mNotificationId = 0; // Sets an ID for the notification, so it can be updated
		mNotifyMgr.notify(mNotificationId, mBuilder.build());

	}

}
