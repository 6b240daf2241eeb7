package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Event implements Serializable {

    /**
     * Gallery-code comparators in both directions. They compare by subtraction, so extreme codes
     * can overflow.
     */
    public static Comparator ASCENDING_BY_GALLERY = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event1.galleryCode - event2.galleryCode;
        }
    };

    public static Comparator DESCENDING_BY_GALLERY = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event2.galleryCode - event1.galleryCode;
        }
    };

    /**
     * Ascending by menu code.
     */
    public static Comparator BY_MENU = new Comparator() {
        @Override
        public int compare(Object e1, Object e2) {
            Event event1 = (Event) e1;
            Event event2 = (Event) e2;
            return event1.menuCode - event2.menuCode;
        }
    };

    public String name;
    public int menuCode;
    public int galleryCode;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String place;
    public String date;
    public int hour;
    public int duration;
    public String link;
    public String videoId;
    public boolean highlighted;
    public boolean clickable;
    public boolean manageable;
    public boolean expired;
    public String backgroundColor;
    public String textColor;
    public String accentColor;
}
