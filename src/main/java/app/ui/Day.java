package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * One day of the weekly timetable: its day code ("1" Monday to "7" Sunday) and its lessons.
 */
public final class Day implements Serializable {

    /**
     * Orders days by their day code, Monday first.
     */
    public static Comparator<Day> BY_ORDER = new Comparator<Day>() {
        @Override
        public int compare(Day d1, Day d2) {
            // This is plain string order, which matches day order only because the codes are the
            // single digits "1" to "7". A null label throws.
            return d1.label.compareTo(d2.label);
        }
    };

    public String label;
    /**
     * Null until setList is called.
     */
    public ArrayList<ScheduledEvent> events;

    public void setDayOfWeek(String label) {
        this.label = label;
    }

    public String getDayOfWeek() {
        return label;
    }

    public void setList(ArrayList<ScheduledEvent> events) {
        this.events = events;
    }

    public ArrayList<ScheduledEvent> getList() {
        return events;
    }
}
