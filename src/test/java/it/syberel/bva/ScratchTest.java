package it.syberel.bva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.UiUtils;
import it.syberel.centriestetici.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void all() throws Exception {
        TestSupport.startContentServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> !AppData.instance.menuItems.isEmpty());
        for (MenuItem2 item : new java.util.ArrayList<>(AppData.instance.allMenuItems)) {
            if (item.getChildren("it").size() > 0) continue;
            try {
                main.openMenuItem(UiUtils.parseColor(item.colorHex, item.alpha, "#555555"), item);
                TestSupport.waitFor(() -> true);
                Thread.sleep(300);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Intent next = shadowOf(main).getNextStartedActivity();
                String what = next == null ? "none" : (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData());
                System.out.println("ITEM " + item.code + " " + item.type + " -> " + what);
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    try {
                        Activity a = Robolectric.buildActivity(cls, next).setup().get();
                        System.out.println("   OK " + a.getClass().getSimpleName());
                    } catch (Throwable t) {
                        System.out.println("   FAIL " + t);
                        t.printStackTrace(System.out);
                    }
                }
            } catch (Throwable t) {
                System.out.println("ITEM " + item.code + " " + item.type + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
