/*
 * Serializable list entry with an integer weight and index, plus four comparators that order
 * entries by either field, ascending or descending.
 */
package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public final class SortableItem implements ListItem, Serializable {
    public int weight;
    public int index;
    public ArrayList<MenuItem> items;

    public static Comparator<SortableItem> byWeightAsc = new Comparator<SortableItem>() {
        public int compare(SortableItem a, SortableItem b) {
            // The sign of the difference orders the items: weights 3 and 7 give -4, so 3 sorts
            // first. This holds while the difference fits in an int.
            return a.weight - b.weight;
        }
    };

    public static Comparator<SortableItem> byWeightDesc = new Comparator<SortableItem>() {
        public int compare(SortableItem a, SortableItem b) {
            return b.weight - a.weight;
        }
    };

    public static Comparator<SortableItem> byIndexAsc = new Comparator<SortableItem>() {
        public int compare(SortableItem a, SortableItem b) {
            return a.index - b.index;
        }
    };

    public static Comparator<SortableItem> byIndexDesc = new Comparator<SortableItem>() {
        public int compare(SortableItem a, SortableItem b) {
            return b.index - a.index;
        }
    };
}
