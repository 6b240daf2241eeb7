package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Section implements ListItem, Serializable {

    /**
     * BY_SORT_KEY ascends and BY_SORT_KEY_DESC descends. Both subtract, so extreme keys can
     * overflow.
     */
    public static SectionSortKeyComparator BY_SORT_KEY = new SectionSortKeyComparator();

    public static Comparator BY_SORT_KEY_DESC = new Comparator() {
        @Override
        public int compare(Object s1, Object s2) {
            Section section1 = (Section) s1;
            Section section2 = (Section) s2;
            return section2.sortKey - section1.sortKey;
        }
    };

    public String title;
    public String code;
    public String icon;
    public String color;
    public String imageUrl;
    public String subtitle;
    public String dateText;
    public String link;
    public int sortKey;
    public int count;
    public ArrayList<SectionItem> items;
    public boolean visible;
    public boolean expanded;
}
