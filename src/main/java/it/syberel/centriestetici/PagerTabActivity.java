/*
 * Shows a tabbed pager whose title and pages come from the starting intent, with one tab per
 * SortedRecord passed in. For records of type folding or scheduler it gathers the AppData events
 * whose menuCode equals the record's description, marks each as expired or not, and writes that
 * flag back onto those shared event objects. From the result it renames the record, negates its
 * menu code, or adds a second past-events record right after it. The final list goes to a
 * SectionPagerAdapter that the TabLayout is bound to.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.AppData;
import app.ui.Event;
import app.ui.SectionPagerAdapter;
import app.ui.SortedRecord;

import base.BaseActivity;

import it.syberel.bva.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class PagerTabActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pagertab_activity);
        Intent intent = getIntent();
        String nomeScheda = intent.getStringExtra("pagerTitle");
        TextView title = (TextView) findViewById(R.id.text_tab);
        title.setText(nomeScheda);
        ArrayList<SortedRecord> pagerItems = (ArrayList<SortedRecord>) getIntent().getSerializableExtra("PagerItems");
        ArrayList<SortedRecord> sezioniGallery = new ArrayList<>();
        for (SortedRecord sezione : pagerItems) {
            sezioniGallery.add(sezione);
            if (sezione.type.equals("folding") || sezione.type.equals("scheduler")) { // split gallery by dates and menu
                // The description of these record types must hold an integer menu code, as
                // Integer.valueOf is applied to it.
                int menuSchedatorePrincipale = Integer.valueOf(sezione.description);
                ArrayList<Event> eventiSchedatore = new ArrayList<>();
                ArrayList<Event> prossimeDate = new ArrayList<>();
                ArrayList<Event> dateTrascorse = new ArrayList<>();

                for (Event galleryItem : AppData.instance.events) {
                    if (galleryItem.menuCode == menuSchedatorePrincipale) {
                        eventiSchedatore.add(galleryItem);
                    }
                }
                // Collections.sort is stable, so after both sorts the events are ordered by
                // BY_MENU, with ties kept in ASCENDING_BY_GALLERY order.
                Collections.sort(eventiSchedatore, Event.ASCENDING_BY_GALLERY);
                Collections.sort(eventiSchedatore, Event.BY_MENU);
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
                for (Event eventoSchedatore : eventiSchedatore) {
                    Date dataFine;
                    Date dataInizio;
                    try {
                        // The date field holds the start day and endDate the end day, both
                        // dd-MM-yyyy; events with unparsable dates are left out of both groups.
                        dataInizio = formatter.parse(eventoSchedatore.date);
                        dataFine = formatter.parse(eventoSchedatore.endDate);
                        if (dataInizio == null || dataFine == null)
                            continue;
                    } catch (ParseException e) {
                        continue;
                    }
                    Date oggi = new Date();

                    Calendar today = Calendar.getInstance();
                    today.setTime(dataInizio);
                    // Example: a start on 10-05-2024 with hour 18 and minute 30 gives 18:30 that
                    // day.
                    today.add(Calendar.HOUR_OF_DAY, eventoSchedatore.hour);
                    today.add(Calendar.MINUTE, eventoSchedatore.minute);
                    Date dataInizioEvento = today.getTime();
                    // A folding event is upcoming until its start time; after that it stays
                    // current until 23:59 of its end day, when it becomes expired.
                    if (sezione.type.equals("folding")) {
                        if (oggi.before(dataInizioEvento)) {
                            eventoSchedatore.expired = false;
                        } else {
                            today.setTime(dataFine);
                            today.add(Calendar.HOUR_OF_DAY, 23);
                            today.add(Calendar.MINUTE, 59);
                            dataFine = today.getTime();
                            eventoSchedatore.expired = !oggi.before(dataFine);
                        }
                    } else
                        eventoSchedatore.expired = false;
                    if (eventoSchedatore.expired) {
                        dateTrascorse.add(eventoSchedatore);
                    } else {
                        prossimeDate.add(eventoSchedatore);
                    }

                }

                // With both past and upcoming events, a copy carrying the negated menu code and
                // the past-events name is added right after the original, which is renamed for
                // upcoming events.
                if (dateTrascorse.size() > 0 && prossimeDate.size() > 0) {

                    SortedRecord prossimeSezioni = new SortedRecord();
                    prossimeSezioni.type = sezione.type;
                    prossimeSezioni.menuCode = -sezione.menuCode;
                    prossimeSezioni.galleryCode = sezione.galleryCode;
                    prossimeSezioni.name = getString(R.string.PastEvents);
                    prossimeSezioni.description = sezione.description;
                    prossimeSezioni.position = sezione.position;
                    sezioniGallery.add(prossimeSezioni);
                    sezione.name = getString(R.string.NextEvents);
                } else if (dateTrascorse.size() > 0) {
                    sezione.name = getString(R.string.PastEvents);
                    sezione.menuCode = -sezione.menuCode;
                } else if (sezione.type.equals("folding")) {
                    sezione.name = getString(R.string.NextEvents);
                }
            }
        }
        ViewPager viewPager = (PagerViewFixer) findViewById(R.id.viewpager);
        SectionPagerAdapter sectionsPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), sezioniGallery);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
