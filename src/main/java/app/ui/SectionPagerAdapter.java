package app.ui;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.y_2;

import java.util.ArrayList;

/**
 * Pager adapter that shows one page per entry of the sections list.
 */
public final class SectionPagerAdapter extends d0_2 {

    public ArrayList<SortedRecord> sections;

    /**
     * Keeps the caller's list itself, so later changes to it change the page count.
     */
    public SectionPagerAdapter(y_2 fragmentManager, ArrayList<SortedRecord> sections) {
        super(fragmentManager);
        this.sections = sections;
    }

    /**
     * Page count follows the current size of the sections list.
     */
    @Override
    public final int c() {
        return sections.size();
    }

    /**
     * Page title is the name of the section at that position.
     */
    @Override
    public final CharSequence d(int position) {
        return sections.get(position).name;
    }
}
