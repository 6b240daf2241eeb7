/*
 * Robolectric tests of the loyalty flow: the card numbers stored in the fidelity preferences
 * decide whether opening a loyalty menu entry leads to the code screen, the stamp card or a card's
 * own menu. The cards helper reads those preferences, openCard waits for whatever the loader
 * starts, and served reads back the loyalty record from the content server so a test can wait for
 * an activation to reach it.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AppData;
import app.ui.InfoItem;

import it.syberel.centriestetici.CodiceActivity;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.SchedaPuntiActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loyalty cards: the code screen, the stamp card and the loader that picks between them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    /**
     * Card numbers are kept here under fidelity1 and fidelity2.
     */
    private static SharedPreferences cards() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppData.packageName + ".fidelity", Context.MODE_PRIVATE);
    }

    /** Opens a loyalty menu entry and waits for the screen its loader opens. */
    private static Intent openCard(MainActivity main, int code) throws Exception {
        // A screen started at once is returned as is; otherwise the loader works in the
        // background, so the test waits until it starts a screen or the main menu switches to
        // entries that are not top-level.
        Intent started = TestSupport.open(main, code);
        if (started != null)
            return started;
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || AppData.instance.menuItems.get(0).parentCode != -1);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String served() throws Exception {
        try (InputStream in = new URL(AppData.instance.baseUrl + "fidelity.json").openStream()) {
            // Whitespace is stripped so the contains check matches the record however the server
            // formats it.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s", "");
        }
    }

    @Test
    public void rightCodeActivatesTheCardAndOpensItsStamps() throws Exception {
        MainActivity main = TestSupport.startApp();
        Intent codeScreen = openCard(main, 6);
        assertEquals(CodiceActivity.class.getName(), codeScreen.getComponent().getClassName());
        CodiceActivity codice = TestSupport.launch(codeScreen);
        EditText field = codice.findViewById(R.id.edittext);

        // A partial code stays in the field; a wrong full code such as 9999 is cleared and sets an
        // animation on idCodice.
        field.setText("123");
        assertEquals("123", field.getText().toString());
        field.setText("9999");
        assertEquals("", field.getText().toString());
        assertTrue(codice.findViewById(R.id.idCodice).getAnimation() != null);
        // a card of another programme does not open this one
        field.setText("4321");
        assertEquals("", field.getText().toString());

        // The right code is saved as fidelity1 and the stamp screen is started with the card
        // number as the item's position; the test then polls until the server's record shows card
        // 1234 with 3 points.
        field.setText("1234");
        assertEquals(1234, cards().getInt("fidelity1", 0));
        Intent stamps = shadowOf(codice).getNextStartedActivity();
        assertEquals(1234, ((InfoItem) stamps.getSerializableExtra("customerfidelityItem")).position);
        TestSupport.waitFor(() -> {
            try {
                return served().contains("\"codFid\":1234,\"datFinVal\":\"31-12-2099\",\"punti\":3,\"codSta\":\"C\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void stampCardShowsTheStampsTheNumberTheExpiryAndTexts() throws Exception {
        MainActivity main = TestSupport.startApp();
        // With a card already stored, the loader opens the stamp card directly.
        cards().edit().putInt("fidelity1", 1111).commit();
        SchedaPuntiActivity card = TestSupport.launch(openCard(main, 6));
        assertEquals("N° 1111  Scade il 31-12-2099", ((TextView) card.findViewById(R.id.labelScadenzaNumero)).getText().toString());
        assertEquals("Tessera Oro", ((TextView) card.findViewById(R.id.labelTitle)).getText().toString());
        // Stamp views are found by name, punti1 to punti10; alphas[7] is the eighth, opaque, and
        // alphas[8] the ninth, transparent.
        float[] alphas = new float[10];
        for (int i = 0; i < 10; i++)
            alphas[i] = card.findViewById(card.getResources().getIdentifier("punti" + (i + 1), "id", card.getPackageName())).getAlpha();
        // 8 stamps of 8
        assertEquals(1f, alphas[7], 0);
        assertEquals(0f, alphas[8], 0);

        // An item built by hand: the shown title is expected to come from the fidelityCards list
        // rather than its empty title, and the label carries no expiry.
        InfoItem empty = new InfoItem();
        empty.position = 4321;
        empty.galleryCode = 2;
        empty.title = "";
        empty.subtitle = "";
        empty.imageUrl = "";
        empty.duration = 10;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedaPuntiActivity.class)
                .putExtra("customerfidelityItem", empty).putExtra("fidelityCards", AppData.instance.loyaltyRewards);
        SchedaPuntiActivity noStamps = TestSupport.launch(intent);
        assertEquals("N° 4321", ((TextView) noStamps.findViewById(R.id.labelScadenzaNumero)).getText().toString());
        assertEquals("Card VIP", ((TextView) noStamps.findViewById(R.id.labelTitle)).getText().toString());
        assertEquals(View.GONE, noStamps.findViewById(R.id.punti1_5).getVisibility());
    }

    @Test
    public void loaderResetsACardInStateAAndOpensTheCodeScreen() throws Exception {
        MainActivity main = TestSupport.startApp();
        // The loader is expected to drop card 5678 from both the preferences and AppData, keep the
        // second card and open the code screen.
        cards().edit().putInt("fidelity1", 5678).putInt("fidelity2", 4321).commit();
        Intent opened = openCard(main, 6);
        assertEquals(CodiceActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(cards().contains("fidelity1"));
        assertEquals(0, AppData.instance.fidelity1);
        assertEquals(4321, cards().getInt("fidelity2", 0));
        // only the cards still to activate are offered
        for (InfoItem card : (ArrayList<InfoItem>) opened.getSerializableExtra("fidelitys"))
            assertEquals("V", card.videoUrl);
    }

    @Test
    public void vipCardShowsItsOwnMenuEntries() throws Exception {
        MainActivity main = TestSupport.startApp();
        // A stored second card makes menu entry 93 replace the main buttons with its own entries.
        cards().edit().putInt("fidelity2", 2468).commit();
        openCard(main, 93);
        assertEquals(List.of("Sconti VIP", "Eventi VIP"), TestSupport.buttonTitles(main));
    }
}
