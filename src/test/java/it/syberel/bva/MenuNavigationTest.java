/*
 * Drives the main menu under Robolectric, where each test starts the app through TestSupport, taps
 * buttons or opens entries by menu code, and reads the next started activity from the activity
 * shadow to see where navigation went. Nothing is actually launched, so the recorded intents are
 * the results being checked. AppData.instance holds the current menu items, level and title, and
 * tests read it after each step. Back is checked inside a submenu, at the first level, and across
 * a second menu set entered through an app entry. The last tests cover startup cases: a menu code
 * from the intent, a dated notice, and no network.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.Notice;

import it.syberel.centriestetici.CircleMenuView;
import it.syberel.centriestetici.InfoActivity;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.OrariActivity;
import it.syberel.centriestetici.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu: taps on its buttons, back, and where the app goes once the content is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

    /**
     * Clicks the button whose title matches the text, then calls TestSupport.idle so the views the
     * click builds exist before the caller asserts on them.
     */
    private static void tap(MainActivity main, String title) {
        TestSupport.menuButton(main, title).performClick();
        TestSupport.idle();
    }

    /**
     * Opening an entry with children replaces the visible buttons with those children, and back
     * restores the parent set instead of closing the activity.
     */
    @Test
    public void entryWithChildrenShowsThemAndBackShowsTheParentMenu() throws Exception {
        MainActivity main = TestSupport.startApp();
        // an entry without its colour
        TestSupport.item(5).colorHex = "";
        // The colour of entry 5 is blanked before this tap, so the six children must still appear,
        // in this order, when an entry has an empty colour.
        tap(main, "Media");
        assertEquals(List.of("Foto", "Video", "Schede", "Promozioni", "Eventi", "Calendario"), TestSupport.buttonTitles(main));
        // After the tap the activity is still open. Back is handled inside it, so isFinishing
        // stays false and the nine top-level buttons return, starting with Orari.
        main.onBackPressed();
        TestSupport.idle();
        assertFalse(main.isFinishing());
        assertEquals(9, TestSupport.buttonTitles(main).size());
        assertEquals("Orari", TestSupport.buttonTitles(main).get(0));
    }

    /**
     * Contatti shows a circle menu rather than a button list, already opened, with six items.
     */
    @Test
    public void circleMenuGrowsItsItemsAndOpensTheTappedOne() throws Exception {
        MainActivity main = TestSupport.startApp();
        tap(main, "Contatti");
        CircleMenuView circle = main.findViewById(R.id.circle_menu);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(6, circle.menuButtons.size());
        assertTrue(circle.opened);
        FloatingActionButton info = circle.menuButtons.get(0);
        // A scale of 1, within a 0.01 tolerance, shows the first item has grown to full size once
        // tap has idled.
        assertEquals(1f, info.getScaleX(), 0.01f);
        assertEquals("Info", circle.menuLabels.get(0).getText().toString());

        // Clicking a circle item starts its screen right away; here the first item leads to
        // InfoActivity.
        info.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void entriesOpenWhatTheirTypeNames() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Each pair is a menu code and what opening it must produce: the activity class for
        // entries handled inside the app, or the intent action for entries handed to other apps,
        // such as dial, view or chooser. Codes 83, 94 and 97 all lead to WebActivity.
        Object[][] expected = {
                {1, "it.syberel.centriestetici.OrariActivity"}, {2, "it.syberel.centriestetici.CorsiActivity"},
                {3, "it.syberel.centriestetici.InsegnantiActivity"}, {4, "it.syberel.centriestetici.ServiziActivity"},
                {51, "it.syberel.centriestetici.ImmaginiActivity"}, {52, "it.syberel.centriestetici.VideoActivity"},
                {53, "it.syberel.centriestetici.PagerTabActivity"}, {54, "it.syberel.centriestetici.cardslider.CardSliderActivity"},
                {55, "it.syberel.centriestetici.FoldingActivity"}, {7, "it.syberel.centriestetici.MiniappListActivity"},
                {81, "it.syberel.centriestetici.InfoActivity"}, {82, "it.syberel.centriestetici.MappaActivity"},
                {83, "it.syberel.centriestetici.WebActivity"}, {91, "it.syberel.centriestetici.QuestionarioActivity"},
                {94, "it.syberel.centriestetici.WebActivity"}, {97, "it.syberel.centriestetici.WebActivity"},
                {84, Intent.ACTION_DIAL}, {86, Intent.ACTION_VIEW}, {96, Intent.ACTION_CHOOSER},
        };
        for (Object[] entry : expected) {
            Intent started = TestSupport.open(main, (Integer) entry[0]);
            // An explicit intent carries a component and an implicit one only an action, so the
            // check takes the class name when there is one and the action otherwise.
            String what = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals("entry " + entry[0], entry[1], what);
        }
        // Entry 3 passes its own code under "codMen", and entry 94 passes its page address under
        // "newUrl", the extra every web page check in these tests reads.
        assertEquals(3, TestSupport.open(main, 3).getIntExtra("codMen", 0));
        assertEquals("https://www.bva.example/offerta.html", TestSupport.open(main, 94).getStringExtra("newUrl"));
    }

    /**
     * App links whose app is not installed fall back to the in-app web page for the same profile.
     */
    @Test
    public void appLinksWithoutTheirAppOpenTheWebPage() throws Exception {
        MainActivity main = TestSupport.startApp();
        // With checkActivities on, Robolectric makes startActivity fail for intents that no
        // activity resolves. That is how a missing app is simulated here, and it stays on for the
        // rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each row holds a link type, its value, and the web address WebActivity must receive when
        // that app cannot be started.
        String[][] links = {
                {"instagram", "bva", "http://instagram.com/bva"}, {"pinterest", "bva", "http://pinterest.com/bva"},
                {"twitter", "bva", "http://twitter.com/bva"}, {"youtube", "bva", "https://www.youtube.com/bva"},
        };
        for (String[] link : links) {
            // A MenuItem2 with only type and value set is enough for openMenuItem to build the
            // link intent.
            MenuItem2 item = new MenuItem2();
            item.type = link[0];
            item.value = link[1];
            main.openMenuItem(0, item);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(link[2], started.getStringExtra("newUrl"));
        }
        // with no e-mail app, a dialog says so
        TestSupport.open(main, 85);
        // Entry 85 runs while checkActivities is still on, so its e-mail intent finds no handler
        // and the dialog is shown instead.
        assertTrue(TestSupport.dialogTexts().contains("Nessun client e-mail"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void phoneOnATabletShowsTheNumber() throws Exception {
        // The sw600dp qualifier runs this test in a tablet configuration. There, phone entry 84
        // starts nothing, so open returns null, and the number is shown in a dialog instead.
        MainActivity main = TestSupport.startApp();
        assertNull(TestSupport.open(main, 84));
        assertTrue(TestSupport.dialogTexts().contains("0212345678"));
    }

    @Test
    public void appEntryShowsAnotherMenuSetAndBackReturnsToThisOne() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Opening entry 95 already raises AppData's level to 2 before the new activity runs, so
        // the level belongs to AppData and not to the activity.
        Intent started = TestSupport.open(main, 95);
        assertEquals(2, AppData.instance.level);

        // The second MainActivity loads its own menu in the background. The test waits until
        // menuItems is filled and then idles, so the title, the three circle buttons and the image
        // are in place.
        MainActivity spa = TestSupport.launch(started);
        TestSupport.waitFor(() -> !AppData.instance.menuItems.isEmpty());
        TestSupport.idle();
        assertEquals("BVA Spa", AppData.instance.appTitle);
        CircleMenuView circle = spa.findViewById(R.id.circle_menu);
        assertEquals(3, circle.menuButtons.size());
        assertEquals(View.VISIBLE, spa.findViewById(R.id.myImage).getVisibility());

        // Back at level 2 finishes the second activity and puts AppData back to level 1, with the
        // first set's title and nine items for the activity underneath.
        spa.onBackPressed();
        assertTrue(spa.isFinishing());
        assertEquals(1, AppData.instance.level);
        assertEquals("Centro Benessere BVA", AppData.instance.appTitle);
        assertEquals(9, AppData.instance.menuItems.size());
    }

    @Test
    public void backAtTheFirstLevelClosesTheApp() throws Exception {
        // At level 1 there is no parent menu, so back closes MainActivity.
        MainActivity main = TestSupport.startApp();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMenuCodeOpensThatEntryOnceLoaded() throws Exception {
        // The content server has to run here because the menu code can only be routed after the
        // content loads. The code arrives as the string "1" under "codMen".
        TestSupport.startContentServer();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("codMen", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // waitFor polls until an activity has been started, which happens only once loading has
        // finished and the code has been matched to entry 1.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OrariActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once the entry has opened, AppData.menuCode is left at -1.
        assertEquals(-1, AppData.menuCode);
    }

    @Test
    public void newestNoticeOpensItsPageOnlyWithinItsDates() throws Exception {
        MainActivity main = TestSupport.startApp();
        // A notice with show set to 1, a start date in the past (dd-MM-yyyy) and no end date makes
        // routeMenuAndNotices open its url as the intent data.
        Notice page = new Notice();
        page.id = 3;
        page.url = "https://www.bva.example/saldi.html";
        page.validFrom = "01-01-2020";
        page.show = 1;
        AppData.instance.notices.add(page);
        main.routeMenuAndNotices();
        assertEquals(page.url, shadowOf(main).getNextStartedActivity().getDataString());

        // With an end date already past, the same notice starts nothing.
        page.validTo = "31-12-2020";
        main.routeMenuAndNotices();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Notice.hasUrl is also false when the start date is still to come.
        page.validTo = "";
        page.validFrom = "01-01-2099";
        assertFalse(Notice.hasUrl(false, main));
        // With no dates at all, show set to 0 alone keeps hasUrl false.
        page.validFrom = "";
        page.show = 0;
        assertFalse(Notice.hasUrl(false, main));
    }

    @Test
    public void offlineStartSaysSoAndShowsTheMenuItWasGiven() throws Exception {
        TestSupport.startContentServer();
        // With no active network info, the app sees the device as offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Two items are built and passed under the "menu" extra. Offline, the activity shows these
        // as its buttons and reports the missing connection in a dialog.
        ArrayList<MenuItem2> stored = new ArrayList<>();
        for (String title : new String[]{"Orari", "Corsi"}) {
            MenuItem2 item = new MenuItem2();
            item.title = title;
            item.type = "orari";
            item.iconName = "";
            stored.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menu", stored);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        assertTrue(TestSupport.dialogTexts().contains("Nessuna connessione"));
        assertEquals(List.of("Orari", "Corsi"), TestSupport.buttonTitles(main));
    }
}
