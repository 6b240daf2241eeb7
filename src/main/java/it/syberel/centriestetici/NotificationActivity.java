/*
 * Shows a full-screen page when a posted notification is tapped, displaying the title, body and
 * image passed as intent extras. onCreate reads the extras with defaults, sizes the image to a
 * third of the screen height and loads it through UiUtils. Tapping the image opens
 * FullScreenImageGalleryActivity with a one-item list. This activity registers itself as the
 * gallery's static image loader, so loadFullScreenImage here draws the gallery's images.
 * onBackPressed inspects running tasks to choose between a normal back and relaunching
 * MainActivity.
 */
package it.syberel.centriestetici;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import app.ui.UiUtils;

import base.BaseActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements FullScreenImageGalleryAdapter.FullScreenImageLoader {

	/**
	 * Back returns normally only when another it.syberel activity tops a running task; otherwise
	 * MainActivity is started, since the notification intent cleared the task.
	 */
	@Override
	public void onBackPressed() {

		//se sono già in un'altra pagina applicazione esegue azione standard
		//se no ritorna nella mainactivity di defalt
		boolean activeActivity = false;

		// At most ten tasks are examined. On recent Android versions getRunningTasks returns only
		// the caller's own tasks.
		ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
		for (int i = 0; i < taskList.size(); i++) {
			Log.i("NotificationActivity", taskList.get(i).topActivity.getClassName());
			String activityName = taskList.get(i).topActivity.getClassName();
			// This activity's own class is excluded, so a task it tops does not count. Any other
			// class under the "it.syberel" prefix does.
			if (activityName.startsWith("it.syberel") && !activityName.equals(getClass().getName())) {
				activeActivity = true;
				break;
			}
		}

		if (activeActivity) {
			super.onBackPressed();
		}
		else {

			// finish() runs after the launch so this page is not left behind MainActivity.
			Intent tmpIntent = new Intent(this, MainActivity.class);
			tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tmpIntent);
			finish();

		}




	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

        // Opened without extras, the activity never calls setContentView and shows an empty
        // window.
        if (bundle != null) {

            // Bundle.getString returns the default for both a missing key and a null value. So a
            // null title coming from the worker shows as the app name. MyWorkService never puts
            // color, icon or badge, so on that path those always keep their defaults.
            final String type = bundle.getString("type", "");
            final String title = bundle.getString("title", getString(R.string.app_name));
            final String subtitle = bundle.getString("subtitle", "");
            final String body = bundle.getString("body", "");
            final String mediaUrl = bundle.getString("mediaUrl", "");
			final String color = bundle.getString("color", "#9e9e9e");
			final String icon = bundle.getString("icon", "");
			final String badge = bundle.getString("badge", "0");

            Log.d("NotificationActivity", "Message Notification type: " + type);
            Log.d("NotificationActivity", "Message Notification title: " + title);
            Log.d("NotificationActivity", "Message Notification subtitle: " + subtitle);
            Log.d("NotificationActivity", "Message Notification body: " + body);
            Log.d("NotificationActivity", "Message Notification mediaUrl: " + mediaUrl);
            Log.d("NotificationActivity", "Message Notification color: " + color);
            Log.d("NotificationActivity", "Message Notification icon: " + icon);
            Log.d("NotificationActivity", "Message Notification badge: " + badge);

			// requestWindowFeature has to run before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.notification_activity);

			// Binding must follow setContentView so the views it looks up exist.
			ButterKnife.bind(NotificationActivity.this);
			// The loader is registered statically, so the gallery calls back into this instance's
			// loadFullScreenImage.
			FullScreenImageGalleryActivity.setFullScreenImageLoader(this);

			final ImageView imageViewNot = findViewById(R.id.imageNotifica);
			imageViewNot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotificationActivity.this, FullScreenImageGalleryActivity.class);

					Bundle bundle = new Bundle();
					ArrayList<String> imageUrls = new ArrayList<>();
					// mediaUrl may be "" and is still added. In that case the gallery's loader
					// clears the image instead of loading one.
					imageUrls.add( mediaUrl);
					bundle.putStringArrayList("KEY_IMAGES", imageUrls);
					bundle.putInt("KEY_POSITION", 0);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			});


            //Modifico altezza in base ad orientation
            Resources resources = getResources();
            Configuration config = resources.getConfiguration ();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// screenWidthDp times density approximates the width in pixels, and scaling by
			// heightPixels/widthPixels gives the screen height. Example: 360dp at density 3 on
			// 1080x2340 gives 360*3*2340/1080 = 2340, so the image is 780px tall.
			double height = (double) config.screenWidthDp * metrics.density * metrics.heightPixels / metrics.widthPixels;

			ImageView imageView = (ImageView) imageViewNot;
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = (int)(height / 3);
			imageView.requestLayout();

			View rootView = findViewById(R.id.srollViewIDNotifica);

			TextView labelTitle = findViewById(R.id.labelTitleNotifica);
			labelTitle.setText(title);
			TextView labelBody = findViewById(R.id.labelBodyNotifica);
			labelBody.setText(body);
			UiUtils.loadImageDefault(NotificationActivity.this, imageViewNot, rootView,
					labelTitle, mediaUrl, null, null);
			// The body copies the title's colours as they stand after the loadImageDefault call,
			// which also received labelTitle.
			labelBody.setTextColor(labelTitle.getTextColors());

        }

	}

	@Override
	public void loadFullScreenImage(ImageView im, String path, int i, LinearLayout progressBar) {
        progressBar.setBackgroundColor(getResources().getColor(R.color.coloreNero));
        // A non-empty path is loaded through UiUtils with i and 0 passed on. An empty or null path
        // clears the image.
        if (!TextUtils.isEmpty(path)) {
            UiUtils.loadImageSized(im.getContext(), im, path, i, 0);
        } else {
            im.setImageDrawable(null);
        }

	}



}
