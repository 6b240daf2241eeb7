/*
 * Holds one scheduled entry with a start hour and minute, a duration in minutes, validity dates as
 * strings and display fields. Static helpers format the start time and judge status against the
 * device clock. isFutureDate reads dateText, while isInProgress and isFinished place the start
 * time on today's date whatever dateText says. BY_DATE_TIME orders entries by time of day, then by
 * id.
 */
package app.ui;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ScheduledEvent implements Serializable, ListItem {

    public static Comparator BY_DATE_TIME = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            ScheduledEvent event1 = (ScheduledEvent) e1;
            ScheduledEvent event2 = (ScheduledEvent) e2;
            // Equal times fall back to the id string. Otherwise, comparing 9:30 with 9:05 returns
            // 25, so 9:05 comes first.
            if (event1.hour == event2.hour && event1.minute == event2.minute) {
                return event1.id.compareTo(event2.id);
            }
            if (event1.hour == event2.hour)
                return event1.minute - event2.minute;
            return event1.hour - event2.hour;
        }
    };

    public String id;
    public String title;
    public String subtitle;
    public String description;
    public String facebookId;
    public String dayOfWeek;
    public boolean enabled;
    public String dateText;
    public boolean comingSoon;
    public int hour;
    public int minute;
    public String place;
    public int durationMinutes;
    public String text;
    public String imageUrl;
    public String sheet;
    public String validTo;
    public ArrayList<Person> tags;
    public boolean isNew;

    /**
     * Zero-pads both parts, so hour 9 and minute 5 give "09:05".
     */
    public static String formatTime(ScheduledEvent event) {
        return (event.hour < 10 ? "0" : "") + event.hour + ":" +
                (event.minute < 10 ? "0" : "") + event.minute;
    }

    /**
     * True only for a comingSoon entry whose dateText falls strictly after today; today's date, a
     * past date, null or an unparseable string all give false.
     */
    public static boolean isFutureDate(ScheduledEvent event) {
        if (event.comingSoon) {
            try {
                DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Calendar calendar = Calendar.getInstance();
                // Today is built at midnight, so a dateText of today compares equal and does not
                // count as future.
                Date today = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                        .getTime();
                Date date = sdf.parse(event.dateText);
                if (date.compareTo(today) > 0)
                    return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static boolean isInProgress(ScheduledEvent event) {
        int hour = event.hour;
        int minute = event.minute;
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        Date start = new GregorianCalendar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                hour, minute, 0).getTime();
        // For example, with start 18:00 and duration 60, the entry is in progress at 18:30; at
        // 19:00 it is finished and so no longer in progress.
        return !start.after(now) && !isFinished(event);
    }

    public static boolean isFinished(ScheduledEvent event) {
        int hour = event.hour;
        int minute = event.minute;
        int durationMinutes = event.durationMinutes;
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        Calendar endCal = new GregorianCalendar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                hour, minute, 0);
        // Calendar.add rolls past midnight: a start of 23:30 with 60 minutes ends at 00:30
        // tomorrow. A zero duration makes the entry finished the moment it starts.
        endCal.add(Calendar.MINUTE, durationMinutes);
        Date end = endCal.getTime();
        return !end.after(now);
    }

    /**
     * An event "in arrivo" is listed whatever its validity dates, with its start date.
     */
    public static boolean isAlwaysValid(ScheduledEvent event) {
        // Only the comingSoon flag decides, the same flag isFutureDate checks first.
        return event.comingSoon;
    }

    /**
     * Writes dateText, the string isFutureDate parses.
     */
    public void setValidFrom(String dateText) {
        this.dateText = dateText;
    }

    public String getValidFrom() {
        return dateText;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setSoon(boolean comingSoon) {
        this.comingSoon = comingSoon;
    }

    public void setGroupName(String title) {
        this.title = title;
    }

    public void setCourseName(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReference(String sheet) {
        this.sheet = sheet;
    }

    public void setHours(int hour) {
        this.hour = hour;
    }

    public void setMinutes(int minute) {
        this.minute = minute;
    }

    public void setDurate(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    /**
     * setTitle writes id, the comparator's tie-breaker, not title.
     */
    public void setTitle(String id) {
        this.id = id;
    }

    /**
     * setDescr writes place, and setHall writes description.
     */
    public void setDescr(String place) {
        this.place = place;
    }

    public void setHall(String description) {
        this.description = description;
    }

    /**
     * Stores the given list itself, so later changes to it show here.
     */
    public void setTeachers(ArrayList<Person> tags) {
        this.tags = tags;
    }

    /**
     * setHasWeekHeader writes enabled.
     */
    public void setHasWeekHeader(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setNewEvent(boolean isNew) {
        this.isNew = isNew;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
