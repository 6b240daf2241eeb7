/*
 * Starts the app and checks the counts and values the content download leaves in AppData.instance,
 * then points the loader at an unreachable address and checks that nothing it already holds is
 * lost.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.Notice;

import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.RemoteDataLoader;

/**
 * Loading the content: RemoteDataLoader downloads it from the content server into the lists that
 * the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoadingTest {

    @Test
    public void contentFillsTheListsTheScreensRead() throws Exception {
        TestSupport.startApp();
        AppData data = AppData.instance;
        // menuItems holds only top-level entries, with parentCode -1, while allMenuItems also
        // holds their children, so it must be larger.
        for (MenuItem2 item : data.menuItems)
            assertEquals(-1, item.parentCode);
        assertEquals(9, data.menuItems.size());
        assertTrue(data.allMenuItems.size() > data.menuItems.size());
        assertEquals("Centro Benessere BVA", data.appTitle);
        assertEquals(7, data.days.size());
        assertEquals(3, data.teachers.size());
        assertEquals("Yoga", data.sections.get(0).title);
        assertEquals(7, data.sectionGroups.size());
        assertEquals(5, data.miniapps.size());
        assertEquals(9, data.categories.size());
        assertEquals(6, data.events.size());
        assertEquals(8, data.mediaItems.size());
        assertEquals(4, data.pagerItems.size());
        assertEquals(2, data.infoItems.size());
        assertEquals(2, data.loyaltyRewards.size());
        // the newest notice is the last one
        assertEquals(2, data.notices.get(data.notices.size() - 1).id);
        // Notice.hasMessage must report a message once the notices are loaded.
        assertTrue(Notice.hasMessage(false, org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anUnreachableServerLeavesTheDataAsItWas() throws Exception {
        MainActivity main = TestSupport.startApp();
        int items = AppData.instance.allMenuItems.size();
        // Nothing is expected to answer on port 1 of localhost, so the download fails.
        AppData.instance.dataUrl = "http://localhost:1/dati.json";
        RemoteDataLoader loader = new RemoteDataLoader(main);
        // run() is called on the test thread; idling the main looper then runs anything it posted
        // before the sizes are compared.
        loader.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items, AppData.instance.allMenuItems.size());
        assertEquals(7, AppData.instance.days.size());
    }
}
