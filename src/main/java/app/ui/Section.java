/*
 * Holds one list section: display strings, colors as strings, an action link and label, a sortKey,
 * a menu code and its SectionItem list. BY_SORT_KEY orders sections ascending by sortKey, and
 * BY_SORT_KEY_DESC orders them descending. OtherListFragment fills only imageUrl, title and a
 * one-item list.
 */
package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Section implements ListItem, Serializable {

    public static SectionSortKeyComparator BY_SORT_KEY = new SectionSortKeyComparator();

    public static Comparator BY_SORT_KEY_DESC = new Comparator() {
        @Override
        public int compare(Object s1, Object s2) {
            Section section1 = (Section) s1;
            Section section2 = (Section) s2;
            // Swapped operands give descending order: keys 2 and 5 return 3, which puts 5 first.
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
    public int menuCode;
    public ArrayList<SectionItem> items;
    public boolean visible;
    public boolean ascending;
    public String backgroundColor;
    public String textColor;
    public String descriptionColor;
    public String actionLabel;
    public boolean actionOnTop;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setCodTemplate writes sortKey, the value both comparators use.
     */
    public void setCodTemplate(int sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * setSrvId writes code.
     */
    public void setSrvId(String code) {
        this.code = code;
    }

    public void setImagePath(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * setOrdAsc writes ascending.
     */
    public void setOrdAsc(boolean ascending) {
        this.ascending = ascending;
    }

    public void setCodMen(int menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * Keeps the given list itself, and getSubsectionList returns that same list, so changes made
     * through either reach the section.
     */
    public void setSubsectionList(ArrayList<SectionItem> items) {
        this.items = items;
    }

    public ArrayList<SectionItem> getSubsectionList() {
        return items;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * setDescColor and getDescColor use descriptionColor.
     */
    public void setDescColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public String getDescColor() {
        return descriptionColor;
    }

    /**
     * setAction and getAction use link; setTtlAction and getTtlAction use actionLabel.
     */
    public void setAction(String link) {
        this.link = link;
    }

    public String getAction() {
        return link;
    }

    public void setTtlAction(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public String getTtlAction() {
        return actionLabel;
    }

    public void setActionOnTop(boolean actionOnTop) {
        this.actionOnTop = actionOnTop;
    }

    public boolean getActionOnTop() {
        return actionOnTop;
    }
}
