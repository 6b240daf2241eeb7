package it.syberel.bva;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/**
 * Runs the content server of stubs/ on the port of the app's setting, and waits for the app's
 * background work.
 */
public final class TestSupport {
    private static boolean serving;

    public static void startContentServer() throws IOException {
        if (serving)
            return;
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server_url));
        try {
            new ContentServer(new File("stubs/content")).start(url.getPort());
        } catch (BindException alreadyServing) {
            // started by an earlier test class
        }
        serving = true;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
