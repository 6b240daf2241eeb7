/*
 * Runs the home screen. onCreate sets up notifications at the top level, reads a requested menu
 * code from the launch extras and shows the level image. It loads the menu and attaches listeners
 * to the shared boom button and circle menu. It then either starts a background loader, when
 * online with no menu items, or calls routeMenuAndNotices, which opens a requested menu entry or
 * acts on the latest notice. Back presses first unwind sub menus, then levels, through state held
 * in the AppData singleton and its static codes.
 */
package it.syberel.centriestetici;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.Notice;
import app.ui.UiUtils;

import com.nightonke.boommenu.BoomCallbacks;
import com.nightonke.boommenu.BoomMenuButton;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends MenuActivity implements RemoteDataLoader.DataHost {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);



        // Lifts every thread-policy restriction on the main thread, so disk or network calls made
        // there are neither reported nor blocked by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Only at level 1 with a non-blank topic. On Android 8.0 and later, where channels exist,
        // a low-importance channel named after the topic is created; the topic subscription
        // follows on every version.
        if(AppData.instance.level == 1 && AppData.topic != null && !AppData.topic.trim().equals("") ){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId  = getString(R.string.default_notification_channel_id);
                String channelName = AppData.topic;
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                            channelName, NotificationManager.IMPORTANCE_LOW));
                }
            }


            UiUtils.subscribeToTopic(AppData.topic);

        }

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {


                Set<String> keys = extras.keySet();
                // codMen wins over nextCodMen. Both are read as strings, with "-1" when missing,
                // so "12" sets the code to 12. A non-numeric string throws, and the catch sets
                // both codes to -1.
                if (keys.contains("codMen")) {
                    AppData.menuCode = Integer.valueOf(extras.getString("codMen", "-1"));
                    Log.d("MainActivity","CODICE MENU: >>>>>>>>>:" + AppData.menuCode);
                } else if (keys.contains("nextCodMen")){
                    AppData.nextMenuCode = Integer.valueOf(extras.getString("nextCodMen","-1"));
                    Log.d("MainActivity","NEXT CODICE MENU: >>>>>>>>>:" + AppData.nextMenuCode);
                }
            }
        }catch (Exception e){
            Log.d("MainActivity","COD_MEN ERROR PARSE");
            AppData.menuCode = -1;
            AppData.nextMenuCode = -1;
        }

        // Above level 1 the image loads from imagePrefix plus ".jpg", e.g. prefix "abc" loads
        // "abc.jpg"; at level 1 it is hidden.
        boolean hasImage = AppData.instance.level > 1;
        final ImageView imageView = (ImageView) findViewById(R.id.myImage);

        if(hasImage) {
            imageView.setVisibility(View.VISIBLE);
            UiUtils.loadImageSized(this, imageView, AppData.instance.imagePrefix + ".jpg", 0, 0);
        }else {
            imageView.setVisibility(View.GONE);
        }


        // A menu passed in the intent replaces the current items only when it is non-empty;
        // refreshMenu then redraws whichever list is current.
        ArrayList<MenuItem2> remoteMenu = (ArrayList<MenuItem2>) getIntent().getSerializableExtra("menu");
        if (remoteMenu != null && !remoteMenu.isEmpty())
            AppData.instance.menuItems = remoteMenu;
        refreshMenu();


        // The boom button hides while its menu shows. On dismiss it comes back only if cancelable.
        // After the menu hides, pendingIntent is started when boomVisible is still true.
        AppData.instance.boomButton.setOnBoomListener(new BoomCallbacks() {
            @Override
            public void onWillShow() {
                try {
                    AppData.instance.boomButton.setVisibility(View.INVISIBLE);
                }catch (Exception e){
                    Log.d("MainActivity","ERROR ON onBoomWillShow");
                }
            }

            @Override
            public void onDismissed() {
                AppData.instance.boomVisible = false;
                AppData.instance.boomButton.setVisibility(AppData.instance.boomButton.cancelable ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onDidHide() {

                if(AppData.instance.boomVisible && AppData.instance.pendingIntent != null){
                    startActivity(AppData.instance.pendingIntent);
                }
                AppData.instance.boomButton.setVisibility(View.VISIBLE);
            }
        });


        final MainActivity act = this;
        // The circle menu keeps this listener, which holds this activity so tapped entries can be
        // opened.
        AppData.instance.circleMenu.setEventListener(new MenuListener(act, act));



        //PER VERIFICARE/SCARICARE DATI
        boolean connected = false;
        // Any failure while reading the network state leaves connected false, so it counts as
        // offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Online with no menu items, a RemoteDataLoader hosted by this activity runs on a new
        // thread. Online with items, or offline after the warning dialog, the menu is routed at
        // once with the data already held.
        if(connected){
            if(AppData.instance.menuItems == null || AppData.instance.menuItems.isEmpty()) {
                RemoteDataLoader rdl = new RemoteDataLoader(this);
                Thread t = new Thread(rdl);
                t.start();
            }else{
                routeMenuAndNotices();
            }
        }else{
            UiUtils.showMessageDialog(this,getString(R.string.NoInternetConnection),getString(R.string.TryToConnectYourPhoneToInternet),false);
            routeMenuAndNotices();
        }
    }

    /**
     * Shows the logo at level 1 or below, and at level 1 hides it after 2 seconds through
     * HideImageTask. Then, unless the activity is finishing, it takes the first action that
     * applies: open the entry matching menuCode, open the one matching nextMenuCode, show the
     * latest notice's message, or open the latest notice's URL.
     */
    public final void routeMenuAndNotices(){
        final ImageView imageLogo = (ImageView) findViewById(R.id.logoSybeRel);

        if(AppData.instance.level > 1){
            imageLogo.setVisibility(View.GONE);
        }else{
            imageLogo.setVisibility(View.VISIBLE);
        }
        refreshMenu();
        if(AppData.instance.level == 1) {
            Runnable runnable = new HideImageTask(imageLogo);
            imageLogo.postDelayed(runnable, 2000);
        }
        if(!this.isFinishing()) {
            if (AppData.menuCode > -1) {
                for (MenuItem2 mi : AppData.instance.allMenuItems) {
                    if (mi.code == AppData.menuCode) {
                        // The code is reset to -1 before opening, so a later call of this method
                        // does not open the same entry again.
                        AppData.menuCode = -1;
                        openMenuItem(UiUtils.parseColor(mi.colorHex, mi.alpha,"#555555"), mi);
                    }
                }
            } else if (AppData.nextMenuCode > -1) {
                for (MenuItem2 mi : AppData.instance.allMenuItems) {
                    if (mi.code == AppData.nextMenuCode) {
                        AppData.nextMenuCode = -1;
                        openMenuItem(UiUtils.parseColor(mi.colorHex, mi.alpha,"#555555"), mi);
                    }
                }
            } else if (Notice.hasMessage(false, this)) {
                // The latest notice is the last element of notices.
                Notice notice = AppData.instance.notices.get(AppData.instance.notices.size() - 1);
                if (!this.isFinishing())
                    UiUtils.showMessageDialog(this, notice.title, notice.message, false);
            } else if (Notice.hasUrl(false, this)) {
                Notice notice = AppData.instance.notices.get(AppData.instance.notices.size() - 1);
                if (!this.isFinishing()) {
                    Uri webpage = Uri.parse(notice.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                }
            }
        }

    }


    @Override
    public final void onBackPressed() {
        if(AppData.instance.subItems != null && !AppData.instance.subItems.isEmpty()) {


            // A menu still expanded is collapsed before its items change.
            if(AppData.instance.boomButton.boomState == BoomMenuButton.DID_BOOM)
                AppData.instance.boomButton.reboom(true);


            // subItems holds the parent menu; copying it back and clearing it returns one step
            // up.
            AppData.instance.menuItems.clear();
            AppData.instance.menuItems.addAll(AppData.instance.subItems);
            AppData.instance.subItems.clear();
            refreshMenu();

            // Closed when marked open or still visible, so the parent level appears with the
            // circle menu closed.
            if(AppData.instance.menuOpen || AppData.instance.circleMenu.getVisibility() == View.VISIBLE){
                AppData.instance.circleMenu.closeMenu();
            }

        }else {
            if(AppData.instance.level > 1) {
                // At deeper levels, back resets backDepth, collapses the boom menu and pops one
                // level.
                AppData.instance.backDepth = 0;
                AppData.instance.boomButton.reboom(true);
                // Read before popLevel, so the flag held before the pop decides what happens next.
                boolean reloadOnBack = AppData.instance.reloadOnBack;

                AppData.popLevel();

                if(reloadOnBack) {
                    final ImageView imageView = (ImageView) findViewById(R.id.myImage);
                    if(AppData.instance.level == 1){
                        imageView.setVisibility(View.GONE);
                    }else {
                        UiUtils.loadImageSized(this, imageView, AppData.instance.imagePrefix + ".jpg", 0, 0);
                    }
                    // Calling back again after the image update unwinds the next step as well,
                    // restoring sub items or popping another level. This repeats until a level
                    // without reloadOnBack, or level 1, hands over to the default behavior.
                    onBackPressed();
                }else{
                    super.onBackPressed();
                }
            }else{
                AppData.instance.boomVisible = false;
                // At the top level the boom flag is cleared before the default back handling.
                super.onBackPressed();
            }

        }

    }

    /**
     * Opens the menu entry of a tapped circle menu item.
     */
    public static final class MenuListener extends CircleMenuView.EventListener {
        public final Context activity;
        public final MainActivity outer;

        public MenuListener(Context activity, MainActivity outer) {
            this.activity = activity;
            this.outer = outer;
        }

        @Override
        public void onButtonClick(CircleMenuView view, int index) {
            // The tapped button's index is used directly as a position in menuItems, so buttons
            // and items must stay in the same order.
            MenuItem2 item = AppData.instance.menuItems.get(index);
            outer.openMenuItem(UiUtils.parseColor(item.colorHex, item.alpha, "#555555"), item);
        }
    }
}
