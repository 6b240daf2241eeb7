/*
 * Fills a list with schedule rows: each element of items is either a ScheduledEvent, shown in one
 * of four row layouts, or any other object, cast to Label and shown as a pinned, non-clickable
 * header. getItemViewType picks the type for a position. getView then inflates or recycles that
 * type's layout through a ScheduleHolder kept in the view's tag, and bindRow fills event rows of
 * types 1 to 3. bindRow uses countFields to decide how many detail labels to show and setRowAlpha
 * to fade those same labels, so both rely on one count. Finished events of the current day and all
 * future-dated events are drawn at half opacity.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.AppData;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Person;
import app.ui.ScheduledEvent;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ScheduleAdapter extends android.widget.BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * The list passed in by the caller; the constructor keeps the reference, so elements the
     * caller adds or removes are what getCount and getItem see next.
     */
    public ArrayList<ListItem> items;
    public android.content.Context context;

    /**
     * Obtained once from the context's layout inflater service and reused for every inflation in
     * getView.
     */
    public LayoutInflater inflater;


    public ScheduleAdapter(Context context, ArrayList<ListItem> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * View references for one inflated row, stored as the row's tag so a recycled view skips the
     * findViewById lookups; each layout fills only some fields, e.g. type 4 leaves trainerLabel
     * and zeroLabel null and headers fill only sectionText.
     */
    public static final class ScheduleHolder {
        public TextView timeLabel;
        public TextView titleLabel;
        public TextView trainerLabel;
        public TextView zeroLabel;
        public TextView firstLabel;
        public TextView secondLabel;
        public TextView thirdLabel;
        public TextView newLabel;
        public TextView sectionText;
    }

    /**
     * Sets colour and opacity on an event row, then writes trainer names, title and up to three
     * detail labels; every state is set explicitly because the holder may come from a recycled row
     * that showed another event. viewType is 1, 2 or 3 here, the types whose layouts hold all the
     * labels used.
     */
    public void bindRow(ScheduleHolder holder, ScheduledEvent item, int viewType) {
        // Start from the default colour and full opacity; only the in-progress case below changes
        // the colour again.
        holder.timeLabel.setTextColor(ContextCompat.getColor(this.context, R.color.coloreTerzo));
        holder.timeLabel.setAlpha((float) 1.0);
        holder.titleLabel.setAlpha((float) 1.0);
        // trainerLabel returns to full opacity only when some tag has a non-empty first name, the
        // same test that later decides whether the label is shown at all.
        if (item.tags != null && item.tags.size() > 0) {
            for (Person tag : item.tags) {
                if (tag != null && tag.firstName != null && !tag.firstName.equals("")) {
                    holder.trainerLabel.setAlpha((float) 1.0);
                    break;
                }
            }
        }

        // Undo any fading of the detail labels left over from a recycled row.
        switch (viewType) {
            case 1:
            case 2:
            case 3:
                this.setRowAlpha(holder, item, (float) 1.0);

        }

        // Only events of the current day or with a future date get special styling; any other
        // event keeps the full-opacity defaults set above.
        if (item.dayOfWeek.equals(AppData.currentDay) || ScheduledEvent.isFutureDate(item)) {
            // Neither finished nor future-dated means today and not over: coloreSecondo while
            // ScheduledEvent.isInProgress holds, plain styling otherwise. Finished events and all
            // future-dated events take the else branch and are faded to half opacity.
            if (!ScheduledEvent.isFinished(item) && !ScheduledEvent.isFutureDate(item)) {
                if (ScheduledEvent.isInProgress(item)) {
                    holder.timeLabel.setTextColor(ContextCompat.getColor(this.context, R.color.coloreSecondo));
                }
            } else {

                holder.timeLabel.setAlpha((float) 0.5);
                holder.titleLabel.setAlpha((float) 0.5);
                if (item.tags != null && item.tags.size() > 0) {
                    for (Person tag2 : item.tags) {
                        if (tag2 != null && tag2.firstName != null && !tag2.firstName.equals("")) {
                            holder.trainerLabel.setAlpha((float) 0.5);
                        }
                    }
                }
                switch (viewType) {
                    case 1:
                    case 2:
                    case 3:
                        this.setRowAlpha(holder, item, (float) 0.5);

                        break;
                }
            }
        }
        // Joins the non-empty first names, skipping null tags; for tags named A and B the builder
        // holds "A, B, " before trimming.
        StringBuilder trainer = new StringBuilder();
        if (item.tags != null && item.tags.size() > 0) {
            for (Person tag : item.tags) {
                if (tag != null && tag.firstName != null && !tag.firstName.equals("")) {
                    trainer.append(tag.firstName);
                    trainer.append(", ");
                }
            }
        }

        String trainerText = trainer.toString();
        // Any non-empty builder ends with the two-character separator, so cutting two characters
        // leaves "A, B"; an empty builder fails the length test and stays empty.
        if (trainerText.length() > 1) {
            trainerText = trainerText.substring(0, trainerText.length() - 2);
        }

        // With no usable name the label is GONE, so the row takes no space for it instead of
        // showing a blank line.
        if (trainerText.length() > 0) {
            holder.trainerLabel.setVisibility(View.VISIBLE);

            holder.trainerLabel.setText(trainerText);
        } else {
            holder.trainerLabel.setVisibility(View.GONE);
        }

        // zeroLabel carries the event title and is hidden when the title is null or empty.
        if (item.title == null || item.title.equals("")) {
            holder.zeroLabel.setVisibility(View.GONE);
        } else {
            holder.zeroLabel.setVisibility(View.VISIBLE);
            holder.zeroLabel.setText(item.title);
        }

        // The count decides which labels are visible and what they show; countFields returns 1 for
        // any future-dated event, so that case shows only its start date.
        switch (ScheduleAdapter.countFields(item)) {
            // No detail fields: only these two are hidden here; thirdLabel is hidden after the
            // switch.
            case 0:
                holder.firstLabel.setVisibility(View.GONE);
                holder.secondLabel.setVisibility(View.GONE);
                break;
            case 1:

                // Future-dated event: dateText is read as day-month-year with dashes and rewritten
                // with the full month name after the R.string.Dal text; if parsing fails,
                // dateString stays empty and firstLabel is shown blank.
                if (ScheduledEvent.isFutureDate(item)) {
                    String dateString = "";
                    if (ScheduledEvent.isFutureDate(item)) {
                        try {

                            SimpleDateFormat formatIn = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = formatIn.parse(item.dateText);

                            // No Locale is passed, so the month name follows the device's default
                            // locale.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatOut = new SimpleDateFormat("dd MMMM yyyy");

                            dateString = this.context.getString(R.string.Dal) + " " + formatOut.format(date);
                        } catch (Exception e) {
                        }
                    }
                    holder.firstLabel.setText(dateString);
                } else if (item.place != null && !item.place.equals("")) {
                    holder.firstLabel.setText(item.place);
                } else if (item.description != null && !item.description.equals("")) {
                    holder.firstLabel.setText(item.description);
                } else if (item.subtitle != null && !item.subtitle.equals("") && !item.subtitle.equals(item.id)) {
                    holder.firstLabel.setText(item.subtitle);
                }
                holder.firstLabel.setVisibility(View.VISIBLE);
                holder.secondLabel.setVisibility(View.GONE);
                break;
            case 2:
                // Two fields counted: if the subtitle is one, it goes first and the other
                // non-empty field, place or description, goes second; otherwise place and
                // description are both non-empty and shown in that order.
                if (item.subtitle != null && !item.subtitle.equals("") && !item.subtitle.equals(item.id)) {
                    holder.firstLabel.setText(item.subtitle);
                    if (item.place != null && !item.place.equals("")) {
                        holder.secondLabel.setText(item.place);
                    } else if (item.description == null || item.description.equals("")) {
                        holder.secondLabel.setText("");
                    } else {
                        holder.secondLabel.setText(item.description);
                    }
                } else {
                    holder.firstLabel.setText(item.place);
                    holder.secondLabel.setText(item.description);
                }
                holder.firstLabel.setVisibility(View.VISIBLE);
                holder.secondLabel.setVisibility(View.VISIBLE);
                break;
            case 3:
                // All three fields are non-empty, so each gets its own label.
                holder.firstLabel.setText(item.subtitle);
                holder.secondLabel.setText(item.place);
                holder.thirdLabel.setText(item.description);

                holder.firstLabel.setVisibility(View.VISIBLE);
                holder.secondLabel.setVisibility(View.VISIBLE);
                holder.thirdLabel.setVisibility(View.VISIBLE);
                // Returning here keeps thirdLabel visible; every other case reaches the statement
                // after the switch, which hides it.
                return;
        }
        holder.thirdLabel.setVisibility(View.GONE);
    }

    /**
     * Counts non empty fields
     */
    public static int countFields(ScheduledEvent item) {
        // A future-dated event counts as one field whatever it holds, because bindRow then shows
        // only its start date in firstLabel.
        if (ScheduledEvent.isFutureDate(item)) {
            return 1;
        }
        int fields = 0;
        if (item.description != null && !item.description.equals("")) {
            fields++;
        }
        // A subtitle equal to the id is not counted, since titleLabel already shows the id; e.g. a
        // non-empty description and place with such a subtitle give 2.
        if (item.subtitle != null && !item.subtitle.equals("") && !item.subtitle.equals(item.id)) {
            fields++;
        }
        if (item.place != null && !item.place.equals("")) {
            fields++;
        }
        return fields;
    }

    /**
     * Changes alpha value for visible rows
     */
    public static void setRowAlpha(ScheduleHolder holder, ScheduledEvent item, float alpha) {
        // Fades the labels bindRow makes visible for this count: zeroLabel plus the first one, two
        // or three detail labels; a count of 0 changes nothing, and thirdLabel is left as it is
        // for counts 1 and 2.
        switch (ScheduleAdapter.countFields(item)) {
            case 1:
                holder.zeroLabel.setAlpha(alpha);
                holder.firstLabel.setAlpha(alpha);
                break;
            case 2:
                holder.zeroLabel.setAlpha(alpha);
                holder.firstLabel.setAlpha(alpha);
                holder.secondLabel.setAlpha(alpha);
                break;
            case 3:
                holder.zeroLabel.setAlpha(alpha);
                holder.firstLabel.setAlpha(alpha);
                holder.secondLabel.setAlpha(alpha);
                holder.thirdLabel.setAlpha(alpha);
                break;
        }
    }

    // I construct my list row here
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        // The type picks both the layout and which holder fields exist; the list only hands back a
        // convertView made for the same view type, so the tag cast below matches the layout.
        final int viewType = this.getItemViewType(position);
        android.view.View view = convertView;
        // This fresh holder is filled only when a new view is inflated; for a recycled view it is
        // replaced by the one in the tag.
        ScheduleHolder holder = new ScheduleHolder();
        switch (viewType) {
            case 1:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.orari_cell3, parent, false);
                    holder.timeLabel = (TextView) view.findViewById(R.id.timeLabel);
                    holder.titleLabel = (TextView) view.findViewById(R.id.titleLabel);
                    holder.trainerLabel = (TextView) view.findViewById(R.id.trainerLabel);
                    holder.zeroLabel = (TextView) view.findViewById(R.id.zeroLabel);
                    holder.firstLabel = (TextView) view.findViewById(R.id.firstLabel);
                    holder.secondLabel = (TextView) view.findViewById(R.id.secondLabel);
                    holder.thirdLabel = (TextView) view.findViewById(R.id.thirdLabel);
                    view.setTag(holder);

                } else {
                    holder = (ScheduleHolder) view.getTag();
                }
                break;
            // Types 2 and 3 share orari_cell1, which adds newLabel; they differ only in the text
            // written into it below.
            case 2:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.orari_cell1, parent, false);
                    holder.timeLabel = (TextView) view.findViewById(R.id.timeLabel);
                    holder.titleLabel = (TextView) view.findViewById(R.id.titleLabel);
                    holder.trainerLabel = (TextView) view.findViewById(R.id.trainerLabel);
                    holder.zeroLabel = (TextView) view.findViewById(R.id.zeroLabel);
                    holder.firstLabel = (TextView) view.findViewById(R.id.firstLabel);
                    holder.secondLabel = (TextView) view.findViewById(R.id.secondLabel);
                    holder.thirdLabel = (TextView) view.findViewById(R.id.thirdLabel);
                    holder.newLabel = (TextView) view.findViewById(R.id.newLabel);

                    view.setTag(holder);

                } else {
                    holder = (ScheduleHolder) view.getTag();
                }
                break;

            case 3:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.orari_cell1, parent, false);
                    holder.timeLabel = (TextView) view.findViewById(R.id.timeLabel);
                    holder.titleLabel = (TextView) view.findViewById(R.id.titleLabel);
                    holder.trainerLabel = (TextView) view.findViewById(R.id.trainerLabel);
                    holder.zeroLabel = (TextView) view.findViewById(R.id.zeroLabel);
                    holder.firstLabel = (TextView) view.findViewById(R.id.firstLabel);
                    holder.secondLabel = (TextView) view.findViewById(R.id.secondLabel);
                    holder.thirdLabel = (TextView) view.findViewById(R.id.thirdLabel);
                    holder.newLabel = (TextView) view.findViewById(R.id.newLabel);

                    view.setTag(holder);

                } else {
                    holder = (ScheduleHolder) view.getTag();
                }
                break;

            // Type 4 rows use a smaller layout with time, title and one detail label, and are
            // never passed to bindRow.
            case 4:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.orari_cell4, parent, false);
                    holder.timeLabel = (TextView) view.findViewById(R.id.timeLabel);
                    holder.titleLabel = (TextView) view.findViewById(R.id.titleLabel);
                    holder.firstLabel = (TextView) view.findViewById(R.id.firstLabel);
                    view.setTag(holder);
                } else {
                    holder = (ScheduleHolder) view.getTag();
                }
                break;

            case 5:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.section_table, parent, false);
                    holder.sectionText = (TextView) view.findViewById(R.id.list_item_section_text);
                    // Header styling is applied once at inflation and survives recycling; gravity
                    // 17 is Gravity.CENTER.
                    holder.sectionText.setTextColor(ContextCompat.getColor(this.context, R.color.coloreSecondo));
                    holder.sectionText.setGravity(17);

                    view.setTag(holder);
                } else {
                    holder = (ScheduleHolder) view.getTag();
                }
                break;
        }
        final Object obj = this.getItem(position);


        // getItemViewType returns 1 to 4 only for a ScheduledEvent, so the cast below matches.
        if (viewType != 5) {
            ScheduledEvent item = (ScheduledEvent) obj;

            holder.timeLabel.setText(ScheduledEvent.formatTime(item));
            // titleLabel shows the event id, which is why countFields ignores a subtitle equal to
            // it.
            holder.titleLabel.setText(item.id);

            switch (viewType) {
                case 1:
                    this.bindRow(holder, item, viewType);
                    break;
                case 2:
                    this.bindRow(holder, item, viewType);
                    // bindRow never touches newLabel, so its text is set here after binding.
                    holder.newLabel.setText(this.context.getString(R.string.newLesson));
                    break;
                case 3:
                    this.bindRow(holder, item, viewType);
                    holder.newLabel.setText(this.context.getString(R.string.inArrivo));
                    break;
                case 4:
                    holder.firstLabel.setText(item.place);
                    break;
            }
        } else {
            // Header rows hold a Label whose text is passed through UiUtils.dayName before
            // display.
            Label section = (Label) obj;
            holder.sectionText.setText(UiUtils.dayName(section.text));
        }

        return view;
    }


    /**
     * Only header rows, type 5, are reported as pinned.
     */
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 5;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }


    /**
     * The position doubles as the id, so an id names a row slot, not a particular event.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Defines different rows
     */
    public int getItemViewType(int row) {

        Object item = this.getItem(row);
        // Defaults to the header type; only a ScheduledEvent overrides it.
        int type = 5;

        // Precedence matters: the enabled flag wins over a future date, and a future date wins
        // over isNew; anything that is not a ScheduledEvent is a header.
        if (item instanceof ScheduledEvent) {
            ScheduledEvent scheduledEvent = (ScheduledEvent) item;
            // Each event type is drawn differently in getView: 4 with orari_cell4 and no bindRow,
            // 3 with the inArrivo text, 2 with the newLesson text, 1 with orari_cell3.
            if (scheduledEvent.enabled) {
                type = 4;
            } else if (ScheduledEvent.isFutureDate(scheduledEvent)) {
                type = 3;
            } else if (scheduledEvent.isNew) {
                type = 2;
            } else {
                type = 1;
            }
        }

        return type;
    }

    /**
     * Six, so the used values 1 to 5 all fall below the count, as the adapter API needs types from
     * 0 to count minus 1; 0 is never returned.
     */
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Header rows cannot be clicked or selected; every event row can.
     */
    public boolean isEnabled(int row) {
        return this.getItemViewType(row) != 5;
    }

}
