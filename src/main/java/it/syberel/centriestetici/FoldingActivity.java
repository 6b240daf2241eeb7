package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.Event;
import app.ui.FoldingCellAdapter;
import app.ui.SectionItem;

import com.ramotion.foldingcell.FoldingCell;

import base.BaseActivity;

import it.syberel.bva.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the events of one menu as folding cells: upcoming ones first, falling back to expired ones
 * when none are upcoming.
 */
public class FoldingActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.folding_activity);

        // get our list view
        ListView theListView = findViewById(R.id.foldingListView);

        // A missing "FoldingItems" extra makes the loop below throw.
        ArrayList<Event> events = (ArrayList<Event>)getIntent().getSerializableExtra("FoldingItems");
        final int menuCode = getIntent().getIntExtra("codiceFolding", 0);
        final boolean manageExpiredEvent = getIntent().getBooleanExtra("manageExpiredEvent", true);

        // Choose events
        ArrayList<Event> eventsChosen = new ArrayList<>();
        for (final Event event: events) {
            if (event.menuCode == menuCode) {
                eventsChosen.add(event);
            }
        }

        // Order with galery code
        Collections.sort(eventsChosen, Event.ASCENDING_BY_GALLERY); // ordering by weight inside the menu
        // Relies on Collections.sort being stable, so the gallery order from the previous sort
        // survives within each menu.
        Collections.sort(eventsChosen, Event.BY_MENU); // order by menu, stable

        // Split in Non expired and expired
        ArrayList<Event> eventsNonExpired = new ArrayList<>();
        ArrayList<Event> eventsExpired = new ArrayList<>();
        String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat sdfi = new SimpleDateFormat(dateFormat, Locale.ITALY);
        for (final Event event: eventsChosen) {
            Date dateStart;
            Date dateEnd;
            try {
                // The event's date field holds the start day and its endDate field holds the last
                // day, both dd-MM-yyyy; events that fail to parse are dropped from both lists.
                dateStart = sdfi.parse(event.date);
                dateEnd = sdfi.parse(event.endDate);
            }
            catch (ParseException e) {
                continue;
            }
            if (dateStart == null || dateEnd == null) {
                continue;
            }

            // End event date
            Date now = new Date();
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(dateStart);
            // The end time is the start day plus hour hours plus minute minutes, e.g. 10-05-2024
            // with hour 18 and minute 90 gives 19:30 on that day.
            calendarStart.add(Calendar.HOUR_OF_DAY, event.hour); // Adds hours
            calendarStart.add(Calendar.MINUTE, event.minute); // Adds minutes
            Date dateEndEvent = calendarStart.getTime(); // Then get updated date.

            boolean expired = false;
            if (manageExpiredEvent) {
                // If today is not before end event
                if (!now.before(dateEndEvent)) {
                    // Expiration date is the end of the event's last day
                    calendarStart.setTime(dateEnd);
                    // The expiry time is 23:59 on the last day, so a multi-day event stays
                    // upcoming after its first session ends.
                    calendarStart.add(Calendar.HOUR_OF_DAY, 23); // Adds hours
                    calendarStart.add(Calendar.MINUTE, 59); // Adds minutes
                    Date dateExpirationEvent = calendarStart.getTime(); // Then get updated date.
                    // Control only if today is after expiration of event (that is not the same as end event)
                    if (!now.before(dateExpirationEvent)) {
                        expired = true;
                    }
                }
            }
            else {
                // With manageExpiredEvent false, every parsed event counts as upcoming.
                expired = false;
            }
            // This writes into the Event objects passed in through the intent.
            event.expired = expired;

            if (event.expired) {
                eventsExpired.add(event);
            }
            else {
                eventsNonExpired.add(event);
            }
        }

        // All next events
        ArrayList<Event> eventsNext = new ArrayList<>();
        boolean headerAdded = false;
        // Only the first event with hasHeader whose end time is still ahead gets a header copy.
        // That copy is not clickable and goes in just before the event itself.
        for (final Event event : eventsNonExpired) {
            // If is the next add a header
            if (event.hasHeader) {
                if (!headerAdded) {
                    Date dateStart;
                    try {
                        dateStart = sdfi.parse(event.date);
                    }
                    catch (ParseException e) {
                        // A header candidate with a bad date is skipped from eventsNext entirely,
                        // not just denied a header.
                        continue;
                    }
                    if (dateStart == null) {
                        continue;
                    }

                    // End event date
                    Date now = new Date();
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(dateStart);
                    calendarStart.add(Calendar.HOUR_OF_DAY, event.hour); // Adds hours
                    calendarStart.add(Calendar.MINUTE, event.minute); // Adds minutes
                    Date dateEndEvent = calendarStart.getTime(); // Then get updated date.

                    // If today is before end event
                    if (now.before(dateEndEvent)) {
                        Event eventNew = new Event();
                        eventNew.menuCode = event.menuCode;
                        eventNew.galleryCode = event.galleryCode;
                        eventNew.date = event.date;
                        eventNew.place = event.place;
                        eventNew.minute = event.minute;
                        eventNew.title = event.title;
                        eventNew.subtitle = event.subtitle;
                        eventNew.imageUrl = event.imageUrl;
                        eventNew.backgroundColor = event.backgroundColor;
                        eventNew.textColor = event.textColor;
                        eventNew.accentColor = event.accentColor;
                        eventNew.link = event.link;
                        eventNew.actionLabel = event.actionLabel;
                        eventNew.actionOnTop = event.actionOnTop;
                        eventNew.hasHeader = event.hasHeader;
                        // The copy does not take hour or endDate, so it has no last day and cannot be
                        // opened.
                        eventNew.clickable = false;
                        eventsNext.add(eventNew);
                        headerAdded = true;
                    }
                }
            }
            eventsNext.add(event);
        }

        // Order with galery code
        Collections.sort(eventsExpired, Event.DESCENDING_BY_GALLERY); // ordering by weight inside the menu
        Collections.sort(eventsExpired, Event.BY_MENU); // order by menu, stable

        // Order with galery code
        Collections.sort(eventsNext, Event.ASCENDING_BY_GALLERY); // ordering by weight inside the menu
        // The header copy has the same menu and gallery code as its event, and the stable sorts
        // keep it directly in front of that event.
        Collections.sort(eventsNext, Event.BY_MENU); // order by menu, stable

        // Show next events, or expired ones if there are none
        eventsChosen.clear();
        // eventsChosen is reused because both click listeners index into it by adapter position.
        eventsChosen.addAll(eventsNext.size() > 0 ? eventsNext : eventsExpired);

        // create custom adapter that holds elements and their state
        final Activity activity = FoldingActivity.this;
        final FoldingCellAdapter adapter = new FoldingCellAdapter(activity, eventsChosen);

        adapter.buttonClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The adapter stores the row position in the button's tag.
                int pos = (int)view.getTag();
                Event event = eventsChosen.get(pos);
                if (event.clickable) {

                    SectionItem si = new SectionItem();
                    si.title = event.title;
                    si.text = event.subtitle;
                    si.imageUrl = event.imageUrl;
                    si.textColor = event.textColor;
                    si.backgroundColor = event.backgroundColor;
                    si.descriptionColor = event.accentColor;
                    si.link = event.link;
                    si.actionLabel = event.actionLabel;
                    si.actionOnTop = event.actionOnTop;

                    Intent intent = new Intent(FoldingActivity.this, SectionItemDettaglio.class);
                    intent.putExtra("SectionItem", si);
                    FoldingActivity.this.startActivity(intent);
                }
            }
        };

        theListView.setAdapter(adapter);

        // handle list item click event
        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Event event = eventsChosen.get(position);
                if (event.clickable) {
                    FoldingCell cell = (FoldingCell)view;
                    // toggle cell state (open/close)
                    if (cell.isUnfolded()) { // to close because is unfolded
                        cell.fold(false);
                    } else { // unfold
                        cell.unfold(false);
                        cell.requestLayout();
                    }

                    // register in adapter that state for selected cell is toggled
                    adapter.toggleCell(position);
                }
            }
        });
    }
}
