/*
 * Orders sections ascending by the difference of their sortKey values: keys 2 and 5 give -3, so 2
 * comes first.
 */
package app.ui;

import java.util.Comparator;

@SuppressWarnings("all")
public final class SectionSortKeyComparator implements Comparator {

    public SectionSortKeyComparator() {
    }

    @Override
    public int compare(Object sec1, Object sec2) {
        Section section1 = (Section) sec1;
        Section section2 = (Section) sec2;
        return section1.sortKey - section2.sortKey;
    }
}
