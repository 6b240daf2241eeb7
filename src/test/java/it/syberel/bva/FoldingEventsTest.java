/*
 * Robolectric tests of the folding event screen and the card slider. Each opens a menu entry by
 * code, or launches FoldingActivity with a hand-built event list, and checks which events are
 * listed and in what order, how a cell folds on tap, and which detail screen a request button or a
 * card click starts. The helpers lay the list out so its child views exist and read back the title
 * of each listed Event.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.Event;
import app.ui.SectionItem;
import app.ui.UiUtils;

import it.syberel.centriestetici.FoldingActivity;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.cardslider.CardSliderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Folding event lists and the card slider.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldingEventsTest {

    /**
     * Lays out the screen's foldingListView so getChildAt returns its rows.
     */
    private static ListView laidOut(FoldingActivity screen) {
        return TestSupport.laidOut((ListView) screen.findViewById(R.id.foldingListView));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            titles.add(((Event) list.getItemAtPosition(i)).title);
        return titles;
    }

    @Test
    public void upcomingEventsWithACountdownInCellsThatFold() throws Exception {
        MainActivity main = TestSupport.startApp();
        FoldingActivity screen = TestSupport.launch(TestSupport.open(main, 55));
        ListView list = laidOut(screen);
        // the past and the undated events are left out; the coming one with a countdown gets its copy
        assertEquals(List.of("Mostra permanente", "Gran galà", "Gran galà"), titles(list));
        // The countdown copy at position 1 is not clickable and shows its countdown view.
        assertFalse(((Event) list.getItemAtPosition(1)).clickable);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.foregroundCountdown).getVisibility());

        // A first tap unfolds the cell and a second folds it back; idling lets the posted work run
        // between taps.
        FoldingCell cell = (FoldingCell) list.getChildAt(0);
        list.performItemClick(cell, 0, 0);
        TestSupport.idle();
        assertTrue(cell.isUnfolded());
        list.performItemClick(cell, 0, 0);
        TestSupport.idle();
        assertFalse(cell.isUnfolded());

        // The list is laid out again before its rows' buttons are used.
        laidOut(screen);
        // The request button of the clickable Gran galà row starts a screen carrying its
        // SectionItem; the same button on the countdown copy starts nothing.
        list.getChildAt(2).findViewById(R.id.content_request_btn).performClick();
        SectionItem detail = (SectionItem) shadowOf(screen).getNextStartedActivity().getSerializableExtra("SectionItem");
        assertEquals("Gran galà", detail.title);
        assertEquals("Iscriviti", detail.actionLabel);
        assertEquals("https://www.bva.example/gala.html", detail.link);
        list.getChildAt(1).findViewById(R.id.content_request_btn).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void expiredEventsShowNewestFirstWhenNoneIsComing() throws Exception {
        TestSupport.startApp();
        ArrayList<Event> events = new ArrayList<>();
        // Two events of folding menu 7, both in 2020, and one of menu 8 in 2099. codiceFolding 7
        // keeps only the first two; with manageExpiredEvent set and no coming event, both expired
        // ones are listed, 01-02-2020 before 01-01-2020.
        UiUtils.parseEvents("[{\"codFol\":7,\"cod\":1,\"dataValue\":\"01-01-2020\",\"dataFineValue\":\"02-01-2020\",\"titolo\":\"Primo\"},"
                + "{\"codFol\":7,\"cod\":2,\"dataValue\":\"01-02-2020\",\"dataFineValue\":\"01-02-2020\",\"titolo\":\"Secondo\"},"
                + "{\"codFol\":8,\"cod\":3,\"dataValue\":\"01-02-2099\",\"dataFineValue\":\"01-02-2099\",\"titolo\":\"Altro menu\"}]", events);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoldingActivity.class)
                .putExtra("FoldingItems", events).putExtra("codiceFolding", 7).putExtra("manageExpiredEvent", true);
        FoldingActivity screen = TestSupport.launch(intent);
        assertEquals(List.of("Secondo", "Primo"), titles(laidOut(screen)));
    }

    @Test
    public void schedulerEventsNeverExpire() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Both events of menu 56 are expected, Riunione first.
        FoldingActivity screen = TestSupport.launch(TestSupport.open(main, 56));
        assertEquals(List.of("Riunione", "Assemblea"), titles(laidOut(screen)));
    }

    @Test
    public void cardSliderShowsTheActiveCardTitleAndOpensIt() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Menu 54 opens the card slider; the header shows the menu title and the TextSwitcher the
        // place of the active card.
        CardSliderActivity slider = TestSupport.launch(TestSupport.open(main, 54));
        assertEquals("Promozioni", ((TextView) slider.findViewById(R.id.tv_country_1)).getText().toString());
        TextSwitcher place = slider.findViewById(R.id.ts_place);
        assertEquals("Estate", ((TextView) place.getCurrentView()).getText().toString());

        RecyclerView cards = slider.findViewById(R.id.recycler_view);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Tapping a card that is not active makes it active and switches the place text, without
        // starting any screen.
        cards.getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals("Inverno", ((TextView) place.getCurrentView()).getText().toString());
        assertNull(shadowOf(slider).getNextStartedActivity());

        // Only a tap on the active card, found through the slider's layout manager, starts the
        // detail screen with its SectionItem.
        View active = cards.getLayoutManager().findViewByPosition(slider.layoutManager.getActiveCardPosition());
        active.performClick();
        SectionItem item = (SectionItem) shadowOf(slider).getNextStartedActivity().getSerializableExtra("SectionItem");
        assertEquals("Pacchetto inverno", item.title);
    }
}
