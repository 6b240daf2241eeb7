/*
 * Robolectric tests for the media, info, service and notification screens. Most start the app,
 * open a menu entry by code, launch the screen it starts and then check its views, the extras of
 * the next intent it starts, or the state left in the map and player objects. Two tests reverse
 * AppData.instance.mediaItems before a video list is built and still expect each video listed. The
 * page helper reads a pager page's fragment view, and the push test feeds a data message to the
 * messaging service and follows the notification's content intent.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AppData;
import app.ui.InfoItem2;
import app.ui.Section;

import it.syberel.centriestetici.ImmaginiActivity;
import it.syberel.centriestetici.InfoActivity;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.MappaActivity;
import it.syberel.centriestetici.MyFirebaseMessagingService;
import it.syberel.centriestetici.NotificationActivity;
import it.syberel.centriestetici.PagerTabActivity;
import it.syberel.centriestetici.ServiziActivity;
import it.syberel.centriestetici.VideoActivity;
import it.syberel.centriestetici.WebActivity;
import it.syberel.centriestetici.YoutubeActivity;

import java.util.List;
import java.util.Map;

/**
 * Galleries, videos, web page, info and map, pager tabs, services and push notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * An image served by the local content server, used as a gallery image and as the push
     * message's mediaUrl.
     */
    private static final String YOGA = "http://localhost:8765/bva/immagini/yoga.png";

    /**
     * Rows of these lists are Section objects.
     */
    private static String title(ListView list, int position) {
        return ((Section) list.getItemAtPosition(position)).title;
    }

    @Test
    public void photoGalleriesOpenTheirImagesAndAnImageFullScreen() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 51 lists two photo galleries; the first row's image is YOGA.
        ImmaginiActivity galleries = TestSupport.launch(TestSupport.open(main, 51));
        ListView list = galleries.findViewById(R.id.basic_list_view);
        assertEquals(2, list.getCount());
        assertEquals("Sala yoga", title(list, 0));
        assertEquals(YOGA, ((Section) list.getItemAtPosition(0)).imageUrl);

        // Tapping a gallery passes its images and titles as parallel lists, three copies of YOGA
        // here.
        TestSupport.click(list, 0);
        Intent open = shadowOf(galleries).getNextStartedActivity();
        assertEquals(List.of(YOGA, YOGA, YOGA), open.getStringArrayListExtra("KEY_IMAGES"));
        assertEquals(List.of("Foto 1", "Foto 2", "Foto 3"), open.getStringArrayListExtra("KEY_TITLES"));
        ImageGalleryActivity gallery = TestSupport.launch(open);
        GridView grid = TestSupport.views(gallery, GridView.class).get(0);
        assertEquals(3, grid.getCount());
        // Tapping the third cell, position 2, opens the full-screen gallery with KEY_POSITION 2,
        // and its pager starts on page 2.
        grid.performItemClick(null, 2, 2);
        Intent full = shadowOf(gallery).getNextStartedActivity();
        assertEquals(2, full.getIntExtra("KEY_POSITION", 0));
        FullScreenImageGalleryActivity page = TestSupport.launch(full);
        assertEquals(2, TestSupport.views(page, ViewPager.class).get(0).getCurrentItem());
    }

    @Test
    public void videoGalleriesOpenTheirVideosAndAVideoThePlayer() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 52 lists two video galleries, Lezioni first.
        VideoActivity galleries = TestSupport.launch(TestSupport.open(main, 52));
        ListView list = galleries.findViewById(R.id.basic_list_view);
        assertEquals(2, list.getCount());
        assertEquals("Lezioni", title(list, 0));

        // Tapping the first gallery starts the screen of its videos, which is launched only after
        // the reversal below.
        TestSupport.click(list, 0);
        // the videos of the gallery come in another order
        java.util.Collections.reverse(AppData.instance.mediaItems);
        // Even after the reversal the lessons screen must list Video 1 before Video 2.
        VideoActivity lessons = TestSupport.launch(shadowOf(galleries).getNextStartedActivity());
        ListView videos = lessons.findViewById(R.id.basic_list_view);
        assertEquals(2, videos.getCount());
        assertEquals("Video 1", title(videos, 0));
        assertEquals("Video 2", title(videos, 1));
        // Tapping a video passes its YouTube id as videoId, and the player view is expected to
        // load that same id once the activity is set up.
        TestSupport.click(videos, 0);
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertEquals("aaaaaaaaaa1", play.getStringExtra("videoId"));
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, play).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        // view.player is read directly to see which id the player view received.
        assertEquals("aaaaaaaaaa1", view.player.videoId);
    }

    @Test
    public void webPageShowsPdfsThroughTheViewerAndBackWalksTheHistory() throws Exception {
        TestSupport.startApp();
        // A pdf link is loaded through the Google Docs viewer with the pdf URL appended; browsable
        // shows a button that starts an intent carrying the raw URL as data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("newUrl", "https://www.bva.example/listino.pdf").putExtra("browsable", true);
        WebActivity web = TestSupport.launch(intent);
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.bva.example/listino.pdf", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.browsable_button).performClick();
        assertEquals("https://www.bva.example/listino.pdf", shadowOf(web).getNextStartedActivity().getDataString());

        // While the page can go back, the back key is consumed and calls goBack once.
        shadowOf(view).setCanGoBack(true);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // Without the browsable extra the button is GONE.
        WebActivity plain = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("newUrl", "https://www.bva.example/"));
        assertEquals(View.GONE, plain.findViewById(R.id.browsable_button).getVisibility());
    }

    @Test
    public void infoPageShowsThePlaceWithItsMarkerAndLinks() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 81 opens the info page: title text and colour, description, and the place marker
        // with its info window open and the camera on its latitude.
        InfoActivity info = TestSupport.launch(TestSupport.open(main, 81));
        TextView title = info.findViewById(R.id.labelTitle);
        assertEquals("Centro Benessere BVA", title.getText().toString());
        assertEquals(0xFF7B1F4B, title.getCurrentTextColor());
        assertEquals("Via Roma 1, Milano. Aperti tutti i giorni.", ((TextView) info.findViewById(R.id.labelDesc)).getText().toString());
        // The map object held by the SupportMapFragment records markers and camera, so the test
        // reads them directly.
        GoogleMap map = ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        Marker marker = map.markers.get(0);
        assertEquals("Via Roma 1, Milano", marker.snippet);
        assertTrue(marker.infoWindowShown);
        assertEquals(45.4642, map.cameraPosition.latitude, 1e-6);

        // The privacy link starts a screen whose newUrl extra is the privacy page.
        info.findViewById(R.id.privacypolicy).performClick();
        assertEquals("https://www.bva.example/privacy.html", shadowOf(info).getNextStartedActivity().getStringExtra("newUrl"));

        // The second info item has no place, so the map view is GONE and gets no marker.
        InfoItem2 noPlace = AppData.instance.infoItems.get(1);
        InfoActivity other = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("InfoItem", noPlace));
        SupportMapFragment otherMap = (SupportMapFragment) other.getSupportFragmentManager().findFragmentById(R.id.map);
        assertEquals(View.GONE, otherMap.getView().getVisibility());
        assertTrue(otherMap.map.markers.isEmpty());
    }

    @Test
    public void mapShowsThePlaceMarkerWithItsInfoWindow() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 82 shows one marker with title and address, its info window open, zoom controls on
        // and the camera on its longitude.
        MappaActivity mappa = TestSupport.launch(TestSupport.open(main, 82));
        GoogleMap map = ((SupportMapFragment) mappa.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        assertEquals(1, map.markers.size());
        assertEquals("Centro BVA", map.markers.get(0).title);
        assertEquals("Via Roma 1, Milano", map.markers.get(0).snippet);
        assertTrue(map.markers.get(0).infoWindowShown);
        assertTrue(map.getSettings().zoomControlsEnabled);
        assertEquals(9.19, map.cameraPosition.longitude, 1e-6);
    }

    @Test
    public void pagerTabsShowOnePagePerRecord() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 53 builds one tab per record, in the order listed.
        PagerTabActivity pager = TestSupport.launch(TestSupport.open(main, 53));
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        List<String> tabs = new java.util.ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++)
            tabs.add(viewPager.getAdapter().getPageTitle(i).toString());
        assertEquals(List.of("Prossimi eventi", "Eventi passati", "Servizi", "Video", "Chi siamo"), tabs);

        // the running, the coming (with its countdown) and the undated event; the past one; the
        // services and the video galleries of their menus; the text page
        assertEquals(4, ((ListView) page(viewPager, 0).findViewById(R.id.foldingListView)).getCount());
        assertEquals(1, ((ListView) page(viewPager, 1).findViewById(R.id.foldingListView)).getCount());
        assertEquals(3, ((ListView) page(viewPager, 2).findViewById(R.id.basic_list_view)).getCount());
        assertEquals(2, ((ListView) page(viewPager, 3).findViewById(R.id.basic_list_view)).getCount());
        assertEquals("Un centro benessere nel cuore della città.", ((TextView) page(viewPager, 4).findViewById(R.id.labelDesc)).getText().toString());
        // a video page shown again lists its rows once
        page(viewPager, 0);
        assertEquals(2, ((ListView) page(viewPager, 3).findViewById(R.id.basic_list_view)).getCount());

        // one gallery, its videos listed in another order: a row for each video
        java.util.Collections.reverse(AppData.instance.mediaItems);
        for (app.ui.MenuItem video : AppData.instance.mediaItems)
            video.galleryCode = 1;
        // The pager screen is opened again so its video page is built from the changed gallery
        // codes.
        PagerTabActivity oneGallery = TestSupport.launch(TestSupport.open(main, 53));
        ListView videos = page(oneGallery.findViewById(R.id.viewpager), 3).findViewById(R.id.basic_list_view);
        // A set is compared because this test does not fix the order of the rows.
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < videos.getCount(); i++)
            titles.add(title(videos, i));
        assertEquals(java.util.Set.of("Video 1", "Video 2", "Video 3"), titles);
    }

    /**
     * Jumps without smooth scrolling and idles so the page is created; instantiateItem is then
     * expected to return that page's fragment, and finishUpdate completes the adapter's update
     * before its view is read.
     */
    private static View page(ViewPager viewPager, int position) {
        viewPager.setCurrentItem(position, false);
        TestSupport.idle();
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
        viewPager.getAdapter().finishUpdate(viewPager);
        return fragment.getView();
    }

    @Test
    public void servicesRunTheActionOfTheirOnlyItem() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 4 lists three services: the first opens a web page, the second starts an intent
        // whose data is a tel: URI, and the third starts nothing.
        ServiziActivity services = TestSupport.launch(TestSupport.open(main, 4));
        ListView list = services.findViewById(R.id.basic_list_view);
        assertEquals(3, list.getCount());
        TestSupport.click(list, 0);
        assertEquals("https://www.bva.example/massaggi.html", shadowOf(services).getNextStartedActivity().getStringExtra("newUrl"));
        TestSupport.click(list, 1);
        assertEquals("tel:0212345678", shadowOf(services).getNextStartedActivity().getDataString());
        TestSupport.click(list, 2);
        assertNull(shadowOf(services).getNextStartedActivity());
    }

    @Test
    public void pushMessageBuildsANotificationThatOpensIt() throws Exception {
        TestSupport.startApp();
        // A data message with title, subtitle, body, type and a picture URL.
        Map<String, String> data = Map.of("title", "Saldi", "subtitle", "Solo oggi", "body", "Sconti su tutti i trattamenti",
                "type", "promo", "mediaUrl", YOGA);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // onMessageReceived is called directly on the service Robolectric built.
        service.onMessageReceived(new RemoteMessage("bva", data, null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the manager holds a notification instead of checking once.
        TestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification goes on the notifiche_bva channel with the app's small icon, and
        // carries a picture, since mediaUrl was given.
        assertEquals("notifiche_bva", notification.getChannelId());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals("Saldi", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertTrue(notification.extras.containsKey(NotificationCompat.EXTRA_PICTURE));

        // The intent saved in the content PendingIntent opens NotificationActivity with the
        // message's title and body.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity shown = TestSupport.launch(tap);
        assertEquals("Saldi", ((TextView) shown.findViewById(R.id.labelTitleNotifica)).getText().toString());
        assertEquals("Sconti su tutti i trattamenti", ((TextView) shown.findViewById(R.id.labelBodyNotifica)).getText().toString());
        // back, with no other screen of the app open, leads to the menu and leaves this one
        shown.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }
}
