package it.syberel.bva;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppData;
import it.syberel.centriestetici.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        TestSupport.startContentServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> !AppData.instance.menuItems.isEmpty());
        assertFalse(AppData.instance.menuItems.isEmpty());
    }
}
