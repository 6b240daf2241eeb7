package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class SortedRecord implements Serializable {

    /**
     * Orders records by ascending position. Subtracting the values can overflow for positions of
     * opposite sign that are far apart.
     */
    public static Comparator BY_POSITION = new Comparator() {
        @Override
        public int compare(Object r1, Object r2) {
            SortedRecord record1 = (SortedRecord) r1;
            SortedRecord record2 = (SortedRecord) r2;
            return record1.position - record2.position;
        }
    };

    public int menuCode;
    public int galleryCode;
    public int position;
    public String dateText;
    public String name;
    public String description;
}
