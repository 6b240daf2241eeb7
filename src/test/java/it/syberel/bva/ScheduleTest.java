/*
 * Exercises the timetable (menu entry 1) and its filter screens, the lesson detail, courses (entry
 * 2), teachers (entry 3) and the section item detail, all on the content loaded by
 * TestSupport.startApp. Filters live in the shared preferences file named AppData.packageName plus
 * ".filtri_orari", with one string set per filter name. OrariActivity reads them when it starts,
 * and the rows whose enabled flag is false are the lessons those filters keep. The position helper
 * finds a row by its shown text across the row types these lists mix, so tests click rows by name
 * rather than by a fixed index.
 */
package it.syberel.bva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.AppData;
import app.ui.Day;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Person;
import app.ui.ScheduledEvent;
import app.ui.Section;
import app.ui.SectionItem;
import app.ui.SelectableItem;
import app.ui.UiUtils;

import it.syberel.centriestetici.CorsiActivity;
import it.syberel.centriestetici.CorsiItemDettaglio;
import it.syberel.centriestetici.InsegnanteDettaglio;
import it.syberel.centriestetici.InsegnantiActivity;
import it.syberel.centriestetici.LezioneDettaglio;
import it.syberel.centriestetici.MainActivity;
import it.syberel.centriestetici.OrariActivity;
import it.syberel.centriestetici.RicercaOrari;
import it.syberel.centriestetici.RicercaOrariDettaglio;
import it.syberel.centriestetici.RoundedLetterView;
import it.syberel.centriestetici.SectionItemDettaglio;
import it.syberel.centriestetici.TitleSectionItemList;
import it.syberel.centriestetici.WebActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The timetable with its filters and lesson detail, the courses, the teachers and the section
 * item detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Opens the same preferences file the timetable filters use, so tests can preset a filter
     * before launch or read back what the filter screens saved.
     */
    private static SharedPreferences filters() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                AppData.packageName + ".filtri_orari", Context.MODE_PRIVATE);
    }

    /**
     * Each row type is matched on one field: a ScheduledEvent on its id, a SectionItem or Section
     * on its title, a SelectableItem on its label, and a Person on fullName. Any other row gives
     * null and never matches. When two rows share a text, the first one is returned.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            String title = item instanceof ScheduledEvent ? ((ScheduledEvent) item).id
                    : item instanceof SectionItem ? ((SectionItem) item).title
                    : item instanceof SelectableItem ? ((SelectableItem) item).label
                    : item instanceof Section ? ((Section) item).title
                    : item instanceof Person ? ((Person) item).fullName() : null;
            if (text.equals(title))
                return i;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void timetableShowsTheWeekFromTodayAndOpensLessonsAndEvents() throws Exception {
        MainActivity main = TestSupport.startApp();
        OrariActivity orari = TestSupport.launch(TestSupport.open(main, 1));
        // Rows are a day label followed by that day's lessons. The loop counts labels and resets
        // the comparison at each one, so the order is checked only within a day. For example,
        // 08:30 gives 510 and must not come after 09:00 at 540.
        List<ListItem> rows = orari.items;
        assertEquals(AppData.currentDay, ((Label) rows.get(0)).text);
        int day = 0;
        ScheduledEvent previous = null;
        for (ListItem row : rows) {
            if (row instanceof Label) {
                day++;
                previous = null;
            } else {
                ScheduledEvent lesson = (ScheduledEvent) row;
                if (previous != null)
                    assertTrue(previous.hour * 60 + previous.minute <= lesson.hour * 60 + lesson.minute);
                previous = lesson;
            }
        }
        // Seven labels, the first being today, make one week that starts from today.
        assertEquals(7, day);
        // the list starts on a lesson of today
        assertEquals(AppData.currentDay, ((ScheduledEvent) rows.get(orari.listView.getSelectedItemPosition())).dayOfWeek);
        // The first section header drawn carries UiUtils.dayName of today. The list also opens
        // already scrolled to a lesson of today.
        TextView header = TestSupport.views(orari.listView, TextView.class, v -> v.getId() == R.id.list_item_section_text).get(0);
        assertEquals(UiUtils.dayName(AppData.currentDay), header.getText().toString());

        // Clicking a lesson starts the detail screen and passes the lesson as a ScheduledEvent
        // under "Lezione".
        TestSupport.click(orari.listView, position(orari.listView, "Matwork"));
        Intent lesson = shadowOf(orari).getNextStartedActivity();
        ScheduledEvent matwork = (ScheduledEvent) lesson.getSerializableExtra("Lezione");
        assertEquals("Pilates a corpo libero sul tappetino.", matwork.text);

        // The Open day row is an event whose facebookId is opened as the intent data.
        int openDay = position(orari.listView, "Open day");
        TestSupport.click(orari.listView, openDay);
        assertEquals("https://www.facebook.com/events/123456789/", shadowOf(orari).getNextStartedActivity().getDataString());
        // a link without its scheme opens as a web address
        ((ScheduledEvent) orari.listView.getItemAtPosition(openDay)).facebookId = "www.bva.example/openday";
        TestSupport.click(orari.listView, openDay);
        assertEquals("https://www.bva.example/openday", shadowOf(orari).getNextStartedActivity().getDataString());
    }

    @Test
    public void filtersAreSavedAndTheTimetableAppliesThem() throws Exception {
        MainActivity main = TestSupport.startApp();
        OrariActivity orari = TestSupport.launch(TestSupport.open(main, 1));
        // The floating button opens RicercaOrari, which lists seven filter names. Picking Sala
        // opens the screen listing its values.
        orari.findViewById(R.id.fab).performClick();
        RicercaOrari search = TestSupport.launch(shadowOf(orari).getNextStartedActivity());
        ListView rows = search.findViewById(R.id.basic_list_view);
        assertEquals(7, rows.getCount());
        TestSupport.click(rows, position(rows, "Sala"));
        Intent options = shadowOf(search).getNextStartedActivity();

        RicercaOrariDettaglio detail = TestSupport.launch(options);
        ListView values = detail.findViewById(R.id.basic_list_view);
        // The first value is always Tutti. Picking Sala 2 deselects it, so Tutti is never selected
        // together with a specific value.
        assertEquals("Tutti", ((SelectableItem) values.getItemAtPosition(0)).label);
        TestSupport.click(values, position(values, "Sala 2"));
        assertFalse(((SelectableItem) values.getItemAtPosition(0)).selected);
        // Back from the values screen saves the choice, here the set {"Sala 2"} under the key
        // Sala.
        detail.onBackPressed();
        assertEquals(Set.of("Sala 2"), filters().getStringSet("Sala", null));

        // onStart rereads the saved filters. Afterwards every row with enabled false is held in
        // Sala 2.
        orari.onStart();
        for (ListItem row : orari.items)
            if (row instanceof ScheduledEvent && !((ScheduledEvent) row).enabled)
                assertEquals("Sala 2", ((ScheduledEvent) row).description);
    }

    @Test
    public void filterRulesKeepOnlyMatchingLessons() throws Exception {
        MainActivity main = TestSupport.startApp();
        // Preset filters apply together: the 18:00 - 20:00 slot and the teacher Marta Verdi
        // together select only Matwork rows, seven of them.
        filters().edit().putStringSet("Orario", new HashSet<>(Set.of("18:00 - 20:00"))).commit();
        filters().edit().putStringSet("Insegnante", new HashSet<>(Set.of("Marta Verdi"))).commit();
        OrariActivity orari = TestSupport.launch(TestSupport.open(main, 1));
        int lessons = 0;
        for (ListItem row : orari.items)
            if (row instanceof ScheduledEvent && !((ScheduledEvent) row).enabled) {
                assertEquals("Matwork", ((ScheduledEvent) row).id);
                lessons++;
            }
        assertEquals(7, lessons);

        // Adding the day value "9" leaves no lesson that matches all filters, and the timetable
        // reports that in a dialog.
        filters().edit().putStringSet("Giorno", new HashSet<>(Set.of("9"))).commit();
        TestSupport.launch(TestSupport.open(main, 1));
        assertTrue(TestSupport.dialogTexts().contains("Nessuna lezione trovata"));
    }

    @Test
    public void lessonDetailShowsTheLessonAndRotatesItsTeachers() throws Exception {
        TestSupport.startApp();
        // The first lesson of the first loaded day is given a text and passed straight to
        // LezioneDettaglio, skipping the timetable.
        ScheduledEvent hatha = AppData.instance.days.get(0).events.get(0);
        hatha.text = "Lo yoga del respiro.";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LezioneDettaglio.class).putExtra("Lezione", hatha);
        ActivityController<LezioneDettaglio> screen = Robolectric.buildActivity(LezioneDettaglio.class, intent).setup();
        LezioneDettaglio detail = screen.get();
        TestSupport.idle();
        // The time shows as HH:mm, the duration as the minutes followed by "minuti", the room as
        // circuit and room joined by " - ", and the title in capitals.
        assertEquals("08:30", ((TextView) detail.findViewById(R.id.timeLabelDL)).getText().toString());
        assertEquals(UiUtils.dayName(hatha.dayOfWeek), ((TextView) detail.findViewById(R.id.dayLabelDL)).getText().toString());
        assertEquals("60 minuti", ((TextView) detail.findViewById(R.id.durataLabelDL)).getText().toString());
        assertEquals("Circuito A - Sala 1", ((TextView) detail.findViewById(R.id.roomLabelDL)).getText().toString());
        assertEquals("HATHA", ((TextView) detail.findViewById(R.id.titleLabelDL)).getText().toString());
        assertEquals("Lo yoga del respiro.", ((TextView) detail.findViewById(R.id.lessonTextDL)).getText().toString());
        TextView trainer = detail.findViewById(R.id.trainerLabelDL);
        assertEquals("Anna Rossi", trainer.getText().toString());
        ImageView photo = detail.findViewById(R.id.profileDL);
        assertEquals(View.VISIBLE, photo.getVisibility());

        // The photo opens the teacher currently shown, Anna, passed as a Person under
        // "Insegnante".
        photo.performClick();
        Person anna = (Person) shadowOf(detail).getNextStartedActivity().getSerializableExtra("Insegnante");
        assertEquals("Anna", anna.firstName);

        // After three idle rounds the name has moved on to the next teacher, Luca Bianchi. For him
        // the initials view is shown with LB.
        TestSupport.idle();
        TestSupport.idle();
        TestSupport.idle();
        assertEquals("Luca Bianchi", trainer.getText().toString());
        RoundedLetterView initials = detail.findViewById(R.id.letterInsegnanti);
        assertEquals(View.VISIBLE, initials.getVisibility());
        assertEquals("LB", initials.getTitleText());

        // a screen that is gone rotates no more
        screen.pause().stop().destroy();
        // After the screen is destroyed, further idle rounds leave the name unchanged, so the
        // rotation is tied to the activity's lifecycle.
        TestSupport.idle();
        TestSupport.idle();
        TestSupport.idle();
        assertEquals("Luca Bianchi", trainer.getText().toString());
    }

    @Test
    public void coursesOpenTheirItemOrTheirItemList() throws Exception {
        MainActivity main = TestSupport.startApp();
        // The course list begins with a Label row reading CORSO before the courses.
        CorsiActivity corsi = TestSupport.launch(TestSupport.open(main, 2));
        ListView list = corsi.findViewById(R.id.basic_list_view);
        assertEquals("CORSO", ((Label) list.getItemAtPosition(0)).text);

        // Pilates opens CorsiItemDettaglio directly. Tapping its image starts a gallery with the
        // image names under KEY_IMAGES.
        TestSupport.click(list, position(list, "Pilates"));
        CorsiItemDettaglio item = TestSupport.launch(shadowOf(corsi).getNextStartedActivity());
        assertEquals("MATWORK", ((TextView) item.findViewById(R.id.labelTitle)).getText().toString());
        item.findViewById(R.id.imageDett).performClick();
        Intent gallery = shadowOf(item).getNextStartedActivity();
        assertEquals(List.of("pilates.png"), gallery.getStringArrayListExtra("KEY_IMAGES"));

        // Yoga opens TitleSectionItemList with two items. Clicking Vinyasa passes that item, with
        // its image name, under "SectionItem".
        TestSupport.click(list, position(list, "Yoga"));
        TitleSectionItemList items = TestSupport.launch(shadowOf(corsi).getNextStartedActivity());
        ListView itemList = items.findViewById(R.id.basic_list_view);
        assertEquals(2, itemList.getCount());
        TestSupport.click(itemList, position(itemList, "Vinyasa"));
        SectionItem vinyasa = (SectionItem) shadowOf(items).getNextStartedActivity().getSerializableExtra("SectionItem");
        assertEquals("yoga.png", vinyasa.imageUrl);

        // Relax starts no activity when clicked.
        int relax = position(list, "Relax");
        TestSupport.click(list, relax);
        assertEquals(null, shadowOf(corsi).getNextStartedActivity());
    }

    @Test
    public void teachersOfTheMenuWithTheirLessonsAndFacebookLink() throws Exception {
        MainActivity main = TestSupport.startApp();
        // The teacher list has four rows, with Anna Rossi at position 1.
        InsegnantiActivity teachers = TestSupport.launch(TestSupport.open(main, 3));
        ListView list = teachers.findViewById(R.id.basic_list_view);
        assertEquals(4, list.getCount());
        assertEquals("Anna Rossi", ((Person) list.getItemAtPosition(1)).fullName());
        // Laying out the list creates the row views searched next. getChildAt takes a position
        // counted from the first visible row, so it matches the adapter position only while the
        // list starts at the top.
        TestSupport.laidOut(list);
        TextView lucaLessons = TestSupport.views(list.getChildAt(position(list, "Luca Bianchi")), TextView.class, v -> v.getId() == R.id.titleLabel2Insegnanti).get(0);
        // Each teacher row lists that teacher's lesson names, each followed by the platform line
        // separator that String.format("%n") yields.
        assertEquals("Hatha" + String.format("%n") + "Vinyasa" + String.format("%n"), lucaLessons.getText().toString());

        // The teacher detail shows the full name in capitals and, for Anna, a visible logo that
        // opens her stored address as the intent data.
        TestSupport.click(list, position(list, "Anna Rossi"));
        InsegnanteDettaglio anna = TestSupport.launch(shadowOf(teachers).getNextStartedActivity());
        assertEquals("ANNA ROSSI", ((TextView) anna.findViewById(R.id.trainerLabelDI)).getText().toString());
        View facebook = anna.findViewById(R.id.fbLogoDI);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        assertEquals("https://facebook.com/anna.rossi", shadowOf(anna).getNextStartedActivity().getDataString());
        // an address without its scheme opens as a web address
        ((Person) list.getItemAtPosition(1)).facebookId = "www.facebook.com/anna.rossi";
        // Row 1 is Anna's, changed in place, so this new detail screen receives the address
        // without a scheme.
        TestSupport.click(list, 1);
        InsegnanteDettaglio bare = TestSupport.launch(shadowOf(teachers).getNextStartedActivity());
        bare.findViewById(R.id.fbLogoDI).performClick();
        assertEquals("https://www.facebook.com/anna.rossi", shadowOf(bare).getNextStartedActivity().getDataString());

        // For Luca the logo is GONE and his initials LB are shown.
        TestSupport.click(list, position(list, "Luca Bianchi"));
        InsegnanteDettaglio luca = TestSupport.launch(shadowOf(teachers).getNextStartedActivity());
        assertEquals(View.GONE, luca.findViewById(R.id.fbLogoDI).getVisibility());
        assertEquals("LB", ((RoundedLetterView) luca.findViewById(R.id.letterInsegnanti)).getTitleText());
    }

    @Test
    public void sectionItemDetailShowsTheItemAndRunsItsAction() throws Exception {
        TestSupport.startApp();
        // Each title names the first item of a section group, paired with the expected result of
        // its action button. null stands for the e-mail action that finds no client; any other
        // value is the started activity's class or the intent's data.
        String[][] expected = {
                {"Pacchetto estate", null}, {"Pacchetto inverno", "market://details?id=com.example.bva"},
                {"Pacchetto primavera", "https://www.bva.example/primavera.html"},
                {"Massaggio rilassante", WebActivity.class.getName()}, {"Pulizia del viso", "tel:0212345678"},
        };
        for (String[] entry : expected) {
            // When several groups begin with the same title, the last one found is used.
            SectionItem item = null;
            for (Section group : AppData.instance.sectionGroups)
                if (group.items.get(0).title.equals(entry[0]))
                    item = group.items.get(0);
            SectionItemDettaglio detail = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SectionItemDettaglio.class).putExtra("SectionItem", item));
            assertEquals(item.title, ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
            assertEquals(item.text, ((TextView) detail.findViewById(R.id.labelDesc)).getText().toString());
            TextView top = detail.findViewById(R.id.actiombtntop);
            TextView bottom = detail.findViewById(R.id.actiombtn);
            // actionOnTop picks which of the two buttons carries the label and the click; the
            // other one must be GONE.
            TextView button = item.actionOnTop ? top : bottom;
            assertEquals(View.GONE, (item.actionOnTop ? bottom : top).getVisibility());
            assertEquals(item.actionLabel, button.getText().toString());
            button.performClick();
            Intent started = shadowOf(detail).getNextStartedActivity();
            if (entry[1] == null) {
                // no e-mail app here
                assertTrue(TestSupport.dialogTexts().contains("Nessun client e-mail"));
                // The colour check casts the scroll view's background to ColorDrawable, so the
                // item's background must be a plain colour.
                assertEquals(0xFF7B1F4B, ((android.graphics.drawable.ColorDrawable) detail.findViewById(R.id.srollViewID).getBackground()).getColor());
            } else {
                // For every other entry some activity must have started, and the entry title names
                // the failing case.
                assertNotNull(entry[0], started);
                assertEquals(entry[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
            }
        }
    }

    @Test
    public void lessonsOutsideTheirDatesAreDroppedAndComingOnesShowTheirStart() throws Exception {
        TestSupport.startApp();
        // Counts the Vinyasa lessons on day label "2" across all days. At the same time it checks
        // that every lesson flagged comingSoon has a future date according to
        // ScheduledEvent.isFutureDate.
        int vinyasaOnTuesday = 0;
        for (Day day : AppData.instance.days) {
            for (ScheduledEvent lesson : day.events) {
                if (day.label.equals("2") && lesson.id.equals("Vinyasa"))
                    vinyasaOnTuesday++;
                if (lesson.comingSoon)
                    assertTrue(ScheduledEvent.isFutureDate(lesson));
            }
        }
        // the lesson valid only in 2020 is gone
        assertEquals(1, vinyasaOnTuesday);
        // the events are merged into their days
        assertEquals(7, AppData.instance.days.size());
        // dayName maps "1" to Monday and "7" to Sunday, and returns any other text unchanged, as
        // "x" shows.
        assertEquals("Monday", UiUtils.dayName("1"));
        assertEquals("Sunday", UiUtils.dayName("7"));
        assertEquals("x", UiUtils.dayName("x"));
    }
}
