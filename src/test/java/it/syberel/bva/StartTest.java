/*
 * Runs the app's cold start under Robolectric on a 360x640dp xhdpi screen and checks its first
 * screen. The single test first reads the opening count that the application stored before any
 * activity existed. It then starts MainActivity through TestSupport, which serves local content
 * and waits until the menu is filled. Finally it checks the root buttons and the notice dialog,
 * saves a picture, and moves the looper clock on until the logo is hidden.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import it.syberel.centriestetici.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start, as Android starts the app: MyApplication, then MainActivity, with the content server
 * of stubs/ on this machine. README's start command runs this class; it saves a picture of the
 * first screen as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void startShowsTheRootMenuTheLogoAndTheNewestNotice() throws Exception {
        // Robolectric creates the application before the test body runs, so a value of 1 here
        // means the application counted one opening on its own.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("opened_times", Context.MODE_PRIVATE).getInt("openedTimes", 0));
        MainActivity main = TestSupport.startApp();

        // The titles come from the content served from stubs/content, read in layout order.
        List<String> buttons = TestSupport.buttonTitles(main);
        assertEquals(9, buttons.size());
        assertEquals("Orari", buttons.get(0));
        assertEquals("Altro", buttons.get(8));
        // This is true only if the most recent dialog is still showing and one of its text views
        // reads exactly "Novità".
        assertTrue(TestSupport.dialogTexts().contains("Novità"));

        View logo = main.findViewById(R.id.logoSybeRel);
        // The picture is saved before the clock moves on, so it still shows the logo.
        save(main, "first-screen.png");
        // This runs the main looper's tasks that fall due in the next three seconds, which must
        // include the one that hides the logo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, logo.getVisibility());
    }

    private static void save(MainActivity main, String name) throws Exception {
        View screen = main.getWindow().getDecorView();
        // At xhdpi's scale of 2, the screen set by the qualifiers is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
