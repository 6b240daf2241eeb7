/*
 * Builds and shows a weekly list of scheduled rows, grouped under one label per day, from the days
 * held in AppData.instance and narrowed by search filters kept in shared preferences. rebuildItems
 * produces the list, onCreate hands it to a ScheduleAdapter on a pinned-section list, and
 * scrollToNearestLesson positions the list near the current day. Tapping a row opens either a link
 * or the LezioneDettaglio screen with the row attached. The floating button opens RicercaOrari and
 * sets refreshOnResume, so the next onStart rebuilds the list, refills the adapter and scrolls
 * again.
 */
package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.Day;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Person;
import app.ui.ScheduledEvent;
import app.ui.Section;
import app.ui.SectionItem;
import app.ui.UiUtils;

import base.BaseActivity;

import it.syberel.bva.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class OrariActivity extends BaseActivity {
    public PinnedSectionListView listView;
    public ScheduleAdapter adapter;

    /**
     * rebuildItems clears this list and then, while filtering, replaces it with new lists, so
     * after a rebuild it is no longer the list the adapter was created with.
     */
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    /**
     * Set to true by the floating button and to false by a row tap, so only a return from the
     * search screen triggers a rebuild in onStart.
     */
    public Boolean refreshOnResume = false;

    @Override
    public final void onStart() {
        super.onStart();
        if (refreshOnResume) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rebuildItems();
            // rebuildItems may have pointed items at a new filtered list, so the adapter's own
            // list is refilled from it before the change is announced.
            if (adapter != null) {
                ArrayList<ListItem> events = items;
                adapter.items.clear();
                adapter.items.addAll(events);
                adapter.notifyDataSetChanged();
            }
            // scrollToNearestLesson is skipped for an empty list, which also keeps its no-classes
            // dialog from appearing then.
            if (items != null && items.size() > 0) {
                scrollToNearestLesson();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.orari_table_view);

        final Activity activity = this;
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOnResume = true;
                Intent orariSearch = new Intent(activity, RicercaOrari.class);
                startActivity(orariSearch);
            }
        });

        // rebuildItems reads days.size() with no null check, so it is only called here when days
        // exist; otherwise the adapter starts on the empty list.
        if (AppData.instance.days != null && AppData.instance.days.size() > 0)
            rebuildItems();
        listView = (PinnedSectionListView) findViewById(R.id.basic_list_view);
        adapter = new ScheduleAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows the adapter reports as disabled ignore taps, and only ScheduledEvent rows
                // react; labels are never handled here.
                if (adapter.isEnabled(i)) {
                    ListItem listItem = (ListItem) adapterView.getItemAtPosition(i);
                    if (listItem instanceof ScheduledEvent) {
                        // Clearing the flag means coming back from the link or detail screen does
                        // not rebuild or rescroll the list.
                        refreshOnResume = false;
                        ScheduledEvent selectedEvent = (ScheduledEvent) adapterView.getItemAtPosition(i);
                        // An enabled event with a non-blank facebookId opens that link in a viewer
                        // instead of the detail screen.
                        if (selectedEvent.enabled && selectedEvent.facebookId != null && !selectedEvent.facebookId.trim().equals("")) {
                            Intent facebookApp = new Intent(Intent.ACTION_VIEW);
                            String facebookUrl = selectedEvent.facebookId;
                            // a bare id is opened as a Facebook event, in the Facebook app when available
                            if (facebookUrl == null || !facebookUrl.startsWith("www") && !facebookUrl.startsWith("http")) {
                                facebookUrl = "https://www.facebook.com/events/" + facebookUrl + "/";
                                if (UiUtils.getFacebookAppStatus(activity) == 1)
                                    facebookUrl = "fb://facewebmodal/f?href=" + facebookUrl;
                            } else if (facebookUrl.startsWith("www")) {
                                facebookUrl = "https://" + facebookUrl;
                            }
                            facebookApp.setData(Uri.parse(facebookUrl));
                            startActivity(facebookApp);
                        } else {
                            Intent lezioneDettaglio;
                            // A disabled event takes its text from the matching section item,
                            // matched first by section title against subtitle, then by id; with no
                            // match its text is left unchanged.
                            if (!selectedEvent.enabled) {
                                lezioneDettaglio = new Intent(activity, LezioneDettaglio.class);
                                // A section whose title matches but holds no item with that id
                                // does not end the search; later sections with the same title are
                                // still checked.
                                for (Section section : AppData.instance.sections) {
                                    if (section.title.equals(selectedEvent.subtitle)) {
                                        boolean trovato = false;
                                        for (SectionItem sezione : section.items) {
                                            if (sezione.title.equals(selectedEvent.id)) {
                                                trovato = true;
                                                selectedEvent.text = sezione.text;
                                                break;
                                            }
                                        }
                                        if (trovato)
                                            break;
                                    }
                                }
                            } else {
                                // Enabled rows show their sheet field as the detail text.
                                selectedEvent.text = selectedEvent.sheet;
                                lezioneDettaglio = new Intent(activity, LezioneDettaglio.class);
                            }
                            lezioneDettaglio.putExtra("Lezione", selectedEvent);
                            startActivity(lezioneDettaglio);
                        }
                    }
                }
            }
        });
        if (items != null && items.size() > 0)
            scrollToNearestLesson();
    }

    /**
     * Scrolls to the first row of the current day that is neither finished, in progress nor in the
     * future by date, and that is either disabled or enabled with validTo equal to today; failing
     * that, to the last row of the current day; failing that, to the top. It then shows a dialog
     * when the list holds no disabled row.
     */
    public final void scrollToNearestLesson() {
        int position = 0;
        boolean trovato = false;
        for (ListItem listItem : items) {
            // position is counted before the checks, so on a match it is the 1-based index of that
            // row within items, labels included.
            position++;
            if (listItem instanceof ScheduledEvent) {
                ScheduledEvent currentItem = (ScheduledEvent) listItem;
                if (currentItem.dayOfWeek.equals(AppData.currentDay)) {
                    // Only rows that pass all three ScheduledEvent checks are considered; the day
                    // test above uses AppData.currentDay as a string.
                    boolean filtri = !ScheduledEvent.isFinished(currentItem) && !ScheduledEvent.isInProgress(currentItem) && !ScheduledEvent.isFutureDate(currentItem);
                    if (filtri) {
                        // A disabled row matches at once, while an enabled row matches only when
                        // its validTo date is today.
                        if (currentItem.enabled) {
                            boolean oggi = false;
                            if (currentItem.enabled) {
                                try {
                                    // The validTo field is read as a dd-MM-yyyy date; an unparsable
                                    // or null value throws and the row simply does not match.
                                    Date data = new SimpleDateFormat("dd-MM-yyyy").parse(currentItem.validTo);
                                    Calendar today = Calendar.getInstance();
                                    // The parsed date is at midnight, so it is compared with
                                    // today's date at midnight; equality means validTo is today.
                                    if (data.compareTo(new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).getTime()) == 0)
                                        oggi = true;
                                } catch (Exception ignored) {
                                }
                            }
                            if (oggi) {
                                trovato = true;
                                break;
                            }
                        } else {
                            trovato = true;
                            break;
                        }
                    }
                }
            }
        }
        // Fallback: position ends on the 1-based index of the last current-day row before the
        // first row of any other day; labels between them neither count as a stop nor reset the
        // match.
        if (!trovato) {
            position = 0;
            int contatore = 0;
            boolean interrotto = false;
            for (ListItem listItem : items) {
                contatore++;
                if (listItem instanceof ScheduledEvent) {
                    ScheduledEvent currentItem = (ScheduledEvent) listItem;
                    if (currentItem.dayOfWeek.equals(AppData.currentDay)) {
                        position = contatore;
                        trovato = true;
                    } else if (trovato) {
                        interrotto = true;
                        break;
                    }
                }
            }
            // when no other day follows, the list is scrolled to its end
            if (!interrotto) position = contatore;
            // With no row for the current day at all, the list scrolls to the top.
            if (!trovato) position = 0;
        }
        // Turns the 1-based count into a 0-based index. Example: Label, today, today, Label,
        // tomorrow with no first-pass match gives 3 in the fallback, so index 2, the second row of
        // today.
        if (position > 0) position--;
        final int posizione = position;
        listView.setSelectionFromTop(posizione, 0);
        // The selection is set at once and also queued on the list's message queue, so it runs
        // again after the view has processed pending work.
        listView.post(new ScrollToPositionTask(listView, posizione));

        // Reuses trovato to test whether any disabled row survived the filters; if none did, the
        // no-classes dialog suggests changing the search filters.
        trovato = false;
        for (ListItem listItem : items) {
            if (listItem instanceof ScheduledEvent) {
                ScheduledEvent selectedEvent = (ScheduledEvent) listItem;
                if (!selectedEvent.enabled) {
                    trovato = true;
                    break;
                }
            }
        }
        if (!trovato) {
            UiUtils.showMessageDialog(this, getString(R.string.NoClassesFound), getString(R.string.TryToChangeTheSearchFilters), false);
        }

    }

    /**
     * Rebuilds items as a label followed by that day's sorted rows for each day, collects the
     * distinct values each filter could take, derives two-hour time slots, and then, when
     * filtering is on in preferences, narrows items by one saved filter after another.
     */
    public final void rebuildItems() {
        items.clear();
        // With all seven days present, the days are sorted and rotated so that the day at 1-based
        // position AppData.currentDay in the sorted order comes first; other counts keep their
        // stored order.
        if (AppData.instance.days.size() == 7) {
            Collections.sort(AppData.instance.days, Day.BY_ORDER);
            // Example: currentDay 3 gives a rotation of 5, which moves index 2 to index 0;
            // currentDay 1 gives 7, a full turn that leaves the order unchanged.
            int lunedi = 7 - Integer.valueOf(AppData.currentDay) + 1;
            Collections.rotate(AppData.instance.days, lunedi);
        }
        for (Day giorno : AppData.instance.days) {
            Label etichetta = new Label(giorno.label);
            items.add(etichetta);
            ArrayList<ScheduledEvent> orari = giorno.events;
            // Each day's events are sorted in place, so the order also sticks in AppData.instance.
            Collections.sort(orari, ScheduledEvent.BY_DATE_TIME);
            giorno.events = orari;
            items.addAll(orari);
        }
        // Apart from the time slots, each distinct-value set below is used only for its size: a
        // filter whose set holds at most one value is not applied.
        TreeSet<String> setEventi = new TreeSet<>();
        TreeSet<String> setCorso = new TreeSet<>();
        TreeSet<String> setLezione = new TreeSet<>();
        TreeSet<String> setInsegnante = new TreeSet<>();
        TreeSet<String> setSala = new TreeSet<>();
        TreeSet<String> setOrari = new TreeSet<>();
        TreeSet<String> setCircuito = new TreeSet<>();

        // Both bounds start at 23, so the upper bound never falls below 23 and the lower one is
        // the earliest event hour or 23.
        int minimoOrario = 23;
        int massimoOrario = 23;
        for (Day day : AppData.instance.days) {
            if (day.label != null && !day.label.trim().equals(""))
                setEventi.add(day.label);
            if (day.events != null && day.events.size() > 0) {
                for (ScheduledEvent lezione : day.events) {
                    if (lezione.hour < minimoOrario)
                        minimoOrario = lezione.hour;
                    if (lezione.hour > massimoOrario)
                        massimoOrario = lezione.hour;
                    if (lezione.subtitle != null && !lezione.subtitle.trim().equals(""))
                        setCorso.add(lezione.subtitle);
                    if (lezione.id != null && !lezione.id.trim().equals("") && !lezione.enabled)
                        setLezione.add(lezione.id);
                    if (lezione.tags != null && lezione.tags.size() > 0) {
                        for (Person insegnante : lezione.tags) {
                            if (!insegnante.fullName().trim().equals(""))
                                setInsegnante.add(insegnante.fullName());
                        }
                    }
                    if (lezione.description != null && !lezione.description.trim().equals(""))
                        setSala.add(lezione.description);
                    if (lezione.title != null && !lezione.title.trim().equals("") && !lezione.title.trim().equals("null"))
                        setCircuito.add(lezione.title);
                }
            }
        }
        // Builds slot labels two hours apart from the earliest hour. Example: earliest 8 gives
        // 08:00 - 10:00 up to 20:00 - 22:00 and then 22:00 - 23:00, since a slot starting at 22 is
        // cut to one hour.
        while (true) {
            int oraIniziale = minimoOrario;
            int oraFinale = oraIniziale + 2;
            if (oraIniziale >= massimoOrario || oraIniziale > 22) break;
            StringBuilder stringBuilder = new StringBuilder();
            if (oraIniziale < 10)
                stringBuilder.append("0");
            stringBuilder.append(oraIniziale);
            stringBuilder.append(":00 - ");
            if (oraIniziale >= 22) oraFinale = oraIniziale + 1;
            if (oraFinale < 10)
                stringBuilder.append("0");
            stringBuilder.append(oraFinale);
            stringBuilder.append(":00");
            setOrari.add(stringBuilder.toString());
            minimoOrario += 2;
        }

        // Filtering runs only on a non-empty list and when the filterBy preference is true, which
        // is its default.
        if (items != null && items.size() > 0) {
            SharedPreferences sharedPref = getSharedPreferences(AppData.packageName + "." + getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            boolean filtraLezioni = sharedPref.getBoolean(getString(R.string.filterBy), true);
            if (filtraLezioni && items != null && items.size() > 0) {

                // nuovoEvento is true when the saved Eventi set is empty; in every filter below,
                // enabled rows are kept only in that case, whatever the other filter values are.
                boolean nuovoEvento = sharedPref.getStringSet(getString(R.string.Eventi), new HashSet<String>()).size() <= 0;

                Set<String> filtroGiorno = sharedPref.getStringSet(getString(R.string.giornoSettimana), new HashSet<String>());
                ArrayList<ListItem> itemsFiltrato = new ArrayList<>();
                // Only ScheduledEvent rows are filtered, so day labels always stay, even when
                // every row under them is removed.
                for (ListItem listItem : items) {
                    if (listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        // Disabled rows are kept when the day filter is empty or contains their
                        // dayOfWeek.
                        if (orario.enabled ? !nuovoEvento : (filtroGiorno.size() != 0 && !filtroGiorno.contains(orario.dayOfWeek)))
                            continue;
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                Set<String> filtroCorso = sharedPref.getStringSet(getString(R.string.corso), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                for (ListItem listItem : items) {
                    // Unlike the day filter, this and the following filters apply only when the
                    // data holds more than one distinct value for the field.
                    if (setCorso.size() > 1 && listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        if (orario.enabled ? !nuovoEvento : (filtroCorso.size() != 0 && !filtroCorso.contains(orario.subtitle)))
                            continue;
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                Set<String> filtroCircuito = sharedPref.getStringSet(getString(R.string.Circuito), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                for (ListItem listItem : items) {
                    if (setCircuito.size() > 1 && listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        if (orario.enabled ? !nuovoEvento : (filtroCircuito.size() != 0 && !filtroCircuito.contains(orario.title)))
                            continue;
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                Set<String> filtroLezione = sharedPref.getStringSet(getString(R.string.lezione), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                for (ListItem listItem : items) {
                    if (setLezione.size() > 1 && listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        if (orario.enabled ? !nuovoEvento : (filtroLezione.size() != 0 && !filtroLezione.contains(orario.id)))
                            continue;
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                Set<String> filtroInsegnante = sharedPref.getStringSet(getString(R.string.insegnante), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                for (ListItem listItem : items) {
                    if (setInsegnante.size() > 1 && listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        // Enabled rows follow the same Eventi rule; a disabled row passes when the
                        // teacher filter is empty or any of its tags has a full name in it.
                        if (orario.enabled) {
                            if (!nuovoEvento)
                                continue;
                        } else {
                            boolean trovatoInsegnante = false;
                            if (orario.tags != null && orario.tags.size() > 0) {
                                for (Person insegnante : orario.tags) {
                                    if (filtroInsegnante.contains(insegnante.fullName())) {
                                        trovatoInsegnante = true;
                                        break;
                                    }
                                }
                            }
                            if (filtroInsegnante.size() != 0 && !trovatoInsegnante)
                                continue;
                        }
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                Set<String> filtroSala = sharedPref.getStringSet(getString(R.string.sala), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                for (ListItem listItem : items) {
                    if (setSala.size() > 1 && listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        if (orario.enabled ? !nuovoEvento : (filtroSala.size() != 0 && !filtroSala.contains(orario.description)))
                            continue;
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

                // The time filter checks every row, enabled or not, against the saved slots, and
                // runs only when at least two slots were derived and the saved set is not empty.
                Set<String> filtroOrari = sharedPref.getStringSet(getString(R.string.orari), new HashSet<String>());
                itemsFiltrato = new ArrayList<>();
                boolean trovatoOrario;
                for (ListItem listItem : items) {
                    if (listItem instanceof ScheduledEvent) {
                        ScheduledEvent orario = (ScheduledEvent) listItem;
                        if (setOrari.size() >= 2)
                            if (filtroOrari.size() != 0) {
                                // Rows with hour 0 are kept without any slot check.
                                if (orario.hour != 0) {
                                    trovatoOrario = false;
                                    for (String ora : filtroOrari) {
                                        Calendar today = Calendar.getInstance();
                                        Calendar inizioLezione = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), orario.hour, orario.minute, 0);
                                        Date oggi = inizioLezione.getTime();
                                        // Each saved value is read in the HH:00 - HH:00 shape
                                        // built above: the part before the dash gives the start
                                        // hour and the part after it the end hour. Example: 10:00
                                        // - 12:00 gives 10 and 12.
                                        Calendar fasciaMinima = new GregorianCalendar(inizioLezione.get(Calendar.YEAR), inizioLezione.get(Calendar.MONTH), inizioLezione.get(Calendar.DAY_OF_MONTH), Integer.valueOf(ora.split("-")[0].trim().split(":")[0].trim()), 0, 0);
                                        Date oraMinima = fasciaMinima.getTime();
                                        if (oggi.before(oraMinima)) {
                                            continue;
                                        }
                                        Date oraMassima = new GregorianCalendar(fasciaMinima.get(Calendar.YEAR), fasciaMinima.get(Calendar.MONTH), fasciaMinima.get(Calendar.DAY_OF_MONTH), Integer.valueOf(ora.split("-")[1].trim().split(":")[0].trim()), 0, 0).getTime();
                                        // Both times are placed on today's date, so a row starting
                                        // at 11:30 falls in 10:00 - 12:00 while one at 12:00 does
                                        // not; a row in no saved slot is dropped.
                                        if (!oggi.before(oraMassima)) {
                                            continue;
                                        }
                                        trovatoOrario = true;
                                        break;
                                    }
                                    if (!trovatoOrario) continue;
                                }
                            }
                    }
                    itemsFiltrato.add(listItem);
                }
                items = itemsFiltrato;

            }
        }
    }
}
