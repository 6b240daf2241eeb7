/*
 * Builds the event list for one menu category and shows it as folding cells. Events from cells are
 * filtered by menuCode and expiry, then sorted. A single pass then inserts a non-clickable copy
 * ahead of the first header event that is still upcoming, and drops header events whose date
 * cannot be parsed. The resulting finalCs list is shared by FoldingCellAdapter, the button
 * listener and FoldingItemClickListener, which all index it by row position. cells, categoryId,
 * reversed and showAll must be set before the view is created.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.syberel.bva.R;
import it.syberel.centriestetici.SectionItemDettaglio;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class FoldingFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.folding_activity, container, false);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView eventsListView = (ListView) view.findViewById(R.id.foldingListView);

        ArrayList<Event> cs = new ArrayList<Event>();
        for (Event e : cells) {
            // categoryId is unboxed here, so it must not be null.
            if (e.menuCode == categoryId.intValue()) {
                // With showAll false every matching event is kept; otherwise reversed keeps expired
                // ones and not reversed keeps the others.
                if ((reversed && e.expired) || (!showAll) || (!reversed && !e.expired))
                    cs.add(e);
            }
        }

        // Collections.sort is stable, so after the second sort by BY_MENU, events with equal menu
        // keys keep the gallery order from the first sort.
        Collections.sort(cs, reversed ? Event.DESCENDING_BY_GALLERY : Event.ASCENDING_BY_GALLERY);
        Collections.sort(cs, Event.BY_MENU);

        // Dates are read as a two-digit day, a two-digit month and a four-digit year joined by
        // dashes.
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

        // Stays true until the first upcoming header event has been given its copy. From then on,
        // header events pass through unchecked.
        boolean verificar = true;

        final ArrayList<Event> finalCs = new ArrayList<Event>();
        for (Event e : cs) {
            if (!e.hasHeader || !verificar) {
                finalCs.add(e);
            } else {
                Date date = null;
                try {
                    date = formatter.parse(e.date);
                } catch (ParseException px) {
                }

                // An event whose date cannot be parsed is skipped, so it does not appear in the
                // list at all.
                if (date == null)
                    continue;

                Date dataCorrenteCal = new Date();
                Calendar dataCalendar = Calendar.getInstance();
                dataCalendar.setTime(date);
                // End time is the date plus hour hours plus minute minutes; 10-05-2024 with hour
                // 9 and minute 30 ends at 09:30.
                dataCalendar.add(Calendar.HOUR_OF_DAY, e.hour);
                dataCalendar.add(Calendar.MINUTE, e.minute);
                Date quandoCal = dataCalendar.getTime();

                // Header events already in the past are added without a copy; only the first one
                // still ahead gets one.
                if (dataCorrenteCal.before(quandoCal)) {
                    // prima voce
                    Event e_firstCopy = new Event();
                    e_firstCopy.menuCode = e.menuCode;
                    e_firstCopy.date = e.date;
                    e_firstCopy.place = e.place;
                    e_firstCopy.galleryCode = e.galleryCode;
                    e_firstCopy.minute = e.minute;
                    e_firstCopy.title = e.title;
                    e_firstCopy.subtitle = e.subtitle;
                    e_firstCopy.imageUrl = e.imageUrl;
                    e_firstCopy.backgroundColor = e.backgroundColor;
                    e_firstCopy.textColor = e.textColor;
                    e_firstCopy.accentColor = e.accentColor;
                    e_firstCopy.actionLabel = e.actionLabel;
                    e_firstCopy.link = e.link;
                    e_firstCopy.actionOnTop = e.actionOnTop;
                    e_firstCopy.hasHeader = e.hasHeader;
                    // The copy is not clickable, so taps on its row or its button do nothing.
                    e_firstCopy.clickable = false;
                    finalCs.add(e_firstCopy);

                    verificar = false;
                }
                finalCs.add(e);
            }
        }


        // get our list item template
        final FoldingCellAdapter adapter = new FoldingCellAdapter(getActivity(), finalCs);
        final FragmentActivity activity = getActivity();

        // set on click event listener to the cell button
        adapter.buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's tag is read as an Integer row index into finalCs.
                int position = (int) view.getTag();
                Event e = finalCs.get(position);
                if (e.clickable) {
                    final SectionItem item = new SectionItem();
                    item.title = e.title;
                    item.text = e.subtitle;
                    item.imageUrl = e.imageUrl;
                    item.textColor = e.textColor;
                    item.backgroundColor = e.backgroundColor;
                    // The event's accentColor becomes the description color on the detail screen.
                    item.descriptionColor = e.accentColor;
                    item.actionLabel = e.actionLabel;
                    item.link = e.link;
                    item.actionOnTop = e.actionOnTop;

                    Intent intent = new Intent(activity, SectionItemDettaglio.class);
                    intent.putExtra("SectionItem", item);
                    startActivity(intent);
                }
            }
        };

        eventsListView.setAdapter(adapter);

        // Receives the same finalCs list as the adapter, so row positions map to the same events.
        eventsListView.setOnItemClickListener(new FoldingItemClickListener(finalCs, adapter));
    }

    public ArrayList<Event> cells = new ArrayList<Event>();
    public Integer categoryId = 0;
    /**
     * Defaults: category 0, upcoming events, and showAll true.
     */
    public boolean reversed = false, showAll = true;
}
