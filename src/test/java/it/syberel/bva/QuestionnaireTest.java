/*
 * Covers the questionnaire reached from menu entry 91 and the topic screen from entry 92. Both are
 * QuestionarioActivity lists whose rows carry Switch views. switches lays the list out so its rows
 * exist as child views and collects every switch. result clicks the button with id
 * esito_questionario and returns the texts of the dialog it opens. Answers persist across
 * launches, and topic switches add names to or remove them from the topics of the
 * FirebaseMessaging instance.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.QuestionarioActivity;

import java.util.List;

/**
 * The questionnaire with its result, and the push topics chosen with switches.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private static List<Switch> switches(QuestionarioActivity screen) {
        // A ListView creates its child views only after layout, so the list is laid out before the
        // switches are searched.
        ListView list = TestSupport.laidOut((ListView) screen.findViewById(R.id.questionario_list_view));
        return TestSupport.views(list, Switch.class, s -> true);
    }

    private static List<String> result(QuestionarioActivity screen) {
        ListView list = screen.findViewById(R.id.questionario_list_view);
        // Only the first button with the result id is clicked; the dialog texts it returns are the
        // result.
        TestSupport.views(list, Button.class, b -> b.getId() == R.id.esito_questionario).get(0).performClick();
        return TestSupport.dialogTexts();
    }

    @Test
    public void answersAreKeptAndLeadToTheirResult() throws Exception {
        MainActivity main = TestSupport.startApp();
        QuestionarioActivity screen = TestSupport.launch(TestSupport.open(main, 91));
        List<Switch> answers = switches(screen);
        assertEquals(4, answers.size());
        assertEquals("Dormi meno di sei ore?", answers.get(0).getText().toString());
        // With no answer switched on, the result is the default message.
        assertTrue(result(screen).contains("Sei già in forma: continua così!"));

        answers.get(0).performClick();
        answers.get(1).performClick();
        // Switching on answers 1 and 2 gives two advice sentences, each ending in a space, joined
        // into one text.
        assertTrue(result(screen).contains("Ti consigliamo un massaggio rilassante. Prova una lezione di pilates. "));

        // A new launch of entry 91 shows answers 1 and 2 still checked and answer 3 not, so the
        // answers are stored outside the activity instance.
        QuestionarioActivity again = TestSupport.launch(TestSupport.open(main, 91));
        List<Switch> kept = switches(again);
        assertTrue(kept.get(0).isChecked());
        assertTrue(kept.get(1).isChecked());
        assertFalse(kept.get(2).isChecked());
    }

    @Test
    public void resultTextFollowsTheAnswerColours() throws Exception {
        MainActivity main = TestSupport.startApp();
        QuestionarioActivity screen = TestSupport.launch(TestSupport.open(main, 91));
        List<Switch> answers = switches(screen);
        // orange alone is no result
        answers.get(1).performClick();
        assertTrue(result(screen).contains("Sei già in forma: continua così!"));
        // "4" counts as orange and blue
        answers.get(3).performClick();
        // The same switches stay on from the previous step, so answers 2 and 4 are on together
        // here.
        assertTrue(result(screen).contains("Lo yoga può aiutarti. Prova una lezione di pilates. "));
    }

    @Test
    public void topicSwitchesSubscribeAndUnsubscribe() throws Exception {
        MainActivity main = TestSupport.startApp();
        QuestionarioActivity topics = TestSupport.launch(TestSupport.open(main, 92));
        List<Switch> choices = switches(topics);
        // The topic screen shows two switches.
        assertEquals(2, choices.size());
        // The first switch adds "promo" to the subscribed topics, and a second click removes it.
        choices.get(0).performClick();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("promo"));
        choices.get(0).performClick();
        assertFalse(FirebaseMessaging.getInstance().topics.contains("promo"));
    }

    @Test
    public void topicsWithNotificationsOffLeadToTheSettings() throws Exception {
        MainActivity main = TestSupport.startApp();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, entry 92 opens no screen and open returns null. A dialog
        // explains why.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(null, TestSupport.open(main, 92));
        assertTrue(TestSupport.dialogTexts().contains("Notifiche disattivate"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button of that dialog opens the app's notification settings, and this idle
        // lets that start happen before the intent is read.
        TestSupport.idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
