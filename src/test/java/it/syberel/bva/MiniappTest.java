/*
 * Tests the list of shops reached from menu entry 7 and the page of a single shop. tapShop and
 * tapButton click a row or a button and return the intent the activity shadow recorded. tapButton
 * also pauses and resumes the page between taps. Shops linked to another app set AppData.appName
 * and possibly AppData.menuCode, so each such tap is followed by AppData.popLevel before the next
 * one.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.AppData;
import app.ui.InfoItem2;
import app.ui.MiniappItem;
import app.ui.SectionItem;

import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.MiniappActivity;
import it.syberel.centriestetici.MiniappListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of a menu and a shop's page with its link buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniappTest {

    /**
     * Finds the row by shop title rather than by position, clicks it, and returns what the list
     * started; a title with no row fails the test.
     */
    private static Intent tapShop(MiniappListActivity list, ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++)
            if (((MiniappItem) rows.getItemAtPosition(i)).title.equals(name)) {
                TestSupport.click(rows, i);
                return shadowOf(list).getNextStartedActivity();
            }
        throw new AssertionError("no shop " + name);
    }

    /** Taps a button of the shop page, and comes back to the page from what it opened. */
    private static Intent tapButton(ActivityController<MiniappActivity> shop, String text) {
        TestSupport.menuButton(shop.get(), text).performClick();
        TestSupport.idle();
        // Each button is tapped on a page that has been paused and resumed, the same state it is
        // in after returning from a screen it opened.
        shop.pause().resume();
        TestSupport.idle();
        return shadowOf(shop.get()).getNextStartedActivity();
    }

    /**
     * Builds a shop page straight from a MiniappItem passed under "MiniappItem", skipping the
     * list, and idles so its buttons exist before they are looked up.
     */
    private static ActivityController<MiniappActivity> page(MiniappItem item) {
        ActivityController<MiniappActivity> page = Robolectric.buildActivity(MiniappActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiniappActivity.class).putExtra("MiniappItem", item)).setup();
        TestSupport.idle();
        return page;
    }

    @Test
    public void shopsOfTheMenuOpenTheirLink() throws Exception {
        MainActivity main = TestSupport.startApp();
        MiniappListActivity list = TestSupport.launch(TestSupport.open(main, 7));
        ListView rows = list.findViewById(R.id.basic_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            names.add(((MiniappItem) rows.getItemAtPosition(i)).title);
        // The list holds five shops in alphabetical order.
        assertEquals(List.of("Bar Centrale", "Farmacia", "Libreria", "Palestra", "Ristorante"), names);

        // Each kind of link produces a different intent: a web page gives WebActivity with
        // "newUrl", a phone number gives a tel: data URI, and an app link restarts MainActivity.
        assertEquals("https://www.bva.example/libreria.html", tapShop(list, rows, "Libreria").getStringExtra("newUrl"));
        assertEquals("tel:0222222222", tapShop(list, rows, "Farmacia").getDataString());
        assertEquals(MainActivity.class.getName(), tapShop(list, rows, "Palestra").getComponent().getClassName());
        // The app link set AppData.appName to "spa". popLevel undoes that level, so the next tap
        // starts again from the first menu set.
        assertEquals("spa", AppData.appName);
        AppData.popLevel();
        // an index padded with a space still opens the app at that entry
        MiniappItem gym = (MiniappItem) rows.getItemAtPosition(3);
        // The value "app:spa: 2" holds an app name and an index with a leading space. menuCode 2
        // below shows the index is still read as 2.
        gym.detail = "app:spa: 2";
        assertEquals(MainActivity.class.getName(), tapShop(list, rows, "Palestra").getComponent().getClassName());
        assertEquals("spa", AppData.appName);
        assertEquals(2, AppData.menuCode);
        AppData.popLevel();
        // A shop without a direct link opens its own MiniappActivity page.
        Intent page = tapShop(list, rows, "Bar Centrale");
        assertEquals(MiniappActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void shopPageHasOneButtonPerLink() throws Exception {
        TestSupport.startApp();
        // The first loaded shop has six links, each shown as a button in a fixed order regardless
        // of the order of the data.
        MiniappItem bar = AppData.instance.miniapps.get(0);
        ActivityController<MiniappActivity> shop = page(bar);
        // hamburger buttons: six at most, in the fixed order of the links
        assertEquals(List.of("FACEBOOK", "INSTAGRAM", "SITO WEB", "INFO", "MAPPA", "EMAIL"), TestSupport.buttonTitles(shop.get()));

        assertEquals("https://www.facebook.com/barcentrale", tapButton(shop, "FACEBOOK").getDataString());
        // without the Instagram app, its page opens in the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // While checkActivities is on, the Instagram intent cannot start, so the same profile
        // opens in WebActivity. Switching it off again lets the following taps start their intents
        // normally.
        assertEquals("http://instagram.com/barcentrale", tapButton(shop, "INSTAGRAM").getStringExtra("newUrl"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("https://www.bva.example/bar.html", tapButton(shop, "SITO WEB").getStringExtra("newUrl"));
        // INFO passes the shop's text as a SectionItem and MAPPA passes the address as an
        // InfoItem2, both as serializable extras.
        SectionItem info = (SectionItem) tapButton(shop, "INFO").getSerializableExtra("SectionItem");
        assertEquals("Colazioni e aperitivi in piazza.", info.text);
        InfoItem2 place = (InfoItem2) tapButton(shop, "MAPPA").getSerializableExtra("InfoItem");
        assertEquals("Piazza Duomo 1", place.address);

        // The fifth shop shows a full-width image and hides its title label.
        ActivityController<MiniappActivity> booking = page(AppData.instance.miniapps.get(4));
        assertEquals(View.VISIBLE, booking.get().findViewById(R.id.myFullImage).getVisibility());
        assertEquals(View.GONE, booking.get().findViewById(R.id.labelTitle).getVisibility());
        // Its booking button opens an image address in WebActivity.
        assertEquals("https://www.bva.example/ristorante.png", tapButton(booking, "PRENOTAZIONI").getStringExtra("newUrl"));
        assertEquals("tel:0233333333", tapButton(booking, "TELEFONO").getDataString());
        // EMAIL starts nothing here because no e-mail client is installed, so the only effect to
        // check is the dialog text.
        tapButton(booking, "EMAIL");
        assertTrue(TestSupport.dialogTexts().contains("Nessun client e-mail"));
    }
}
