package it.syberel.bva;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.nightonke.boommenu.BoomButtons.MenuButton;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AppData;
import app.ui.MenuItem2;
import app.ui.UiUtils;

import contentserver.ContentServer;

import it.syberel.centriestetici.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the app as Android does, with the content server of stubs/ on the port of the app's
 * setting, and drives its screens.
 */
public final class TestSupport {
    /**
     * Static: every test class that shares this class sees it, so the server is started once for
     * all of them.
     */
    private static boolean serving;

    /**
     * Starts what Android starts before the app's first screen: the content providers of the
     * manifest (Picasso's context, WorkManager's initializer), and the content server.
     */
    public static void startContentServer() throws IOException {
        // Set up on every call, ahead of the serving check, since each test gets a new
        // application.
        Robolectric.setupContentProvider(PicassoProvider.class, "it.syberel.bva.com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class, "it.syberel.bva.androidx-startup");
        if (serving)
            return;
        // The port comes from the app's own URL, so the app and the server agree on it; the host
        // is not used.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server_url));
        // serving can be false while a server started earlier still holds the port; that bind
        // failure is taken as already serving.
        try {
            new ContentServer(new File("stubs/content")).start(url.getPort());
        } catch (BindException alreadyServing) {
            // started by an earlier test class
        }
        // Also set after a bind failure, so later calls stop trying.
        serving = true;
    }

    /** Starts MainActivity and waits until it has downloaded the content and shown the menu. */
    public static MainActivity startApp() throws Exception {
        startContentServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content arrives on other threads; the menu list stays empty until it is parsed.
        waitFor(() -> !AppData.instance.menuItems.isEmpty());
        // One more second for the menu's queued work and animations.
        idle();
        return main;
    }

    /** Opens a menu entry as its button does, and returns what that started. */
    public static Intent open(MainActivity main, int code) {
        MenuItem2 item = item(code);
        main.openMenuItem(UiUtils.parseColor(item.colorHex, item.alpha, "#555555"), item);
        idle();
        // Takes that intent off Robolectric's queue; null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Searches every entry, not only the root menu's; with duplicate codes the first wins.
     */
    public static MenuItem2 item(int code) {
        for (MenuItem2 item : AppData.instance.allMenuItems)
            if (item.code == code)
                return item;
        throw new AssertionError("no menu entry " + code);
    }

    /** Starts the screen that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        assertNotNull("nothing started", intent);
        // The intent must name its component; an implicit intent has none and fails here.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, not looper time, because the downloads need real time on their own
        // threads. At 20 ms a round that is about 500 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so a condition met right at the deadline still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the queued work and animations of the next second run. */
    public static void idle() {
        // The paused looper's clock moves one second, running the posts due in it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The views of a screen of one type that pass the test, in layout order. */
    public static <V extends View> List<V> views(View root, Class<V> type, Predicate<V> test) {
        List<V> found = new ArrayList<>();
        // The root itself counts, then its children depth-first, which keeps the layout order.
        if (type.isInstance(root) && test.test(type.cast(root)))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, test));
        return found;
    }

    /** The texts of the boom menu buttons a screen shows, in order. */
    public static List<String> buttonTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (MenuButton button : views(activity, MenuButton.class))
            titles.add(button.text.getText().toString());
        return titles;
    }

    /** The boom menu button of a screen with that text. */
    public static MenuButton menuButton(Activity activity, String text) {
        for (MenuButton button : views(activity, MenuButton.class))
            if (text.contentEquals(button.text.getText()))
                return button;
        throw new AssertionError("no menu button " + text);
    }

    /** Lays a list out tall enough for all its rows. */
    public static <L extends ListView> L laidOut(L list) {
        // 720 is the screen's width in pixels. 5000 pixels of height makes the list create a view
        // for each row; rows beyond that would get none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return list;
    }

    /** Taps a row of a list. */
    public static void click(ListView list, int position) {
        // A child's index is its position minus the first visible one, which is 0 once the list is
        // laid out unscrolled.
        laidOut(list).performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The texts of the dialog shown last, or none. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class, v -> true))
                texts.add(view.getText().toString());
        return texts;
    }

    public static <V extends View> List<V> views(Activity activity, Class<V> type) {
        return views(activity.getWindow().getDecorView(), type, v -> true);
    }
}
