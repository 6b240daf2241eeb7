/*
 * Holds one event as FoldingCellAdapter shows it: a date as a dd-MM-yyyy string, place, title,
 * subtitle, image, colors as strings for Color.parseColor, an action link and label, and flags.
 * The clickable flag makes the adapter choose between the date card and the countdown page. Three
 * comparators order events by galleryCode, ascending or descending, or by menuCode.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Event implements Serializable {

    public static Comparator ASCENDING_BY_GALLERY = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event1.galleryCode - event2.galleryCode;
        }
    };

    /**
     * Swaps the operands of the ascending comparator, so galleryCode 7 sorts ahead of 4 (4 - 7 =
     * -3).
     */
    public static Comparator DESCENDING_BY_GALLERY = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event2.galleryCode - event1.galleryCode;
        }
    };

    public static Comparator BY_MENU = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event1.menuCode - event2.menuCode;
        }
    };

    public String endDate;
    public int menuCode;
    public int galleryCode;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String place;
    public String date;
    public int hour;
    public int minute;
    public String link;
    public String actionLabel;
    public boolean actionOnTop;
    public boolean clickable;
    public boolean manageable;
    public boolean expired;
    public String backgroundColor;
    public String textColor;
    /**
     * The adapter uses it only when it starts with "#"; otherwise the description takes textColor.
     */
    public String accentColor;
    /** Set for an event whose header copy shows a countdown. */
    public boolean hasHeader;

    /**
     * setCodFol writes menuCode, and setCod below writes galleryCode.
     */
    public void setCodFol(int menuCode) {
        this.menuCode = menuCode;
    }

    public void setCod(int galleryCode) {
        this.galleryCode = galleryCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateEnd(String endDate) {
        this.endDate = endDate;
    }

    /**
     * setString stores the place, which the adapter shows in its time labels and appends to the
     * countdown address.
     */
    public void setString(String place) {
        this.place = place;
    }

    public void setHours(int hour) {
        this.hour = hour;
    }

    public void setMinutes(int minute) {
        this.minute = minute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setDescColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setTextAction(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setUrlAction(String link) {
        this.link = link;
    }

    public void setActionOnTop(boolean actionOnTop) {
        this.actionOnTop = actionOnTop;
    }

    /**
     * setCountdown writes hasHeader; the adapter picks the countdown layout from clickable, not
     * from this flag.
     */
    public void setCountdown(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * setFullImageView writes clickable, and setFullDescView writes manageable.
     */
    public void setFullImageView(boolean clickable) {
        this.clickable = clickable;
    }

    public void setFullDescView(boolean manageable) {
        this.manageable = manageable;
    }
}
