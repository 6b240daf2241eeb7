package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter that shows one page per entry of the sections list.
 */
public final class SectionPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<SortedRecord> sections;

    /**
     * Keeps the caller's list itself, so later changes to it change the page count.
     */
    public SectionPagerAdapter(FragmentManager fragmentManager, ArrayList<SortedRecord> sections) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sections = sections;
    }

    /**
     * Page count follows the current size of the sections list.
     */
    @Override
    public final int getCount() {
        return sections.size();
    }

    /**
     * Page title is the name of the section at that position.
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return sections.get(position).name;
    }

    /**
     * The page of a section, by its type: the events of a folding or scheduler menu (a negative
     * menu code is the past events' tab), the services or the videos of a menu, or a text page.
     * The section's description holds the menu code, or the page's text.
     */
    @Override
    public Fragment getItem(int position) {
        SortedRecord section = sections.get(position);
        if ("folding".equals(section.type) || "scheduler".equals(section.type)) {
            FoldingFragment fragment = new FoldingFragment();
            fragment.cells = AppData.instance.events;
            fragment.categoryId = Integer.valueOf(section.description.trim());
            fragment.reversed = section.menuCode < 0;
            return fragment;
        } else if ("altro".equals(section.type)) {
            OtherFragment fragment = new OtherFragment();
            fragment.categoryId = Integer.valueOf(section.description.trim());
            return fragment;
        } else if ("video".equals(section.type)) {
            OtherListFragment fragment = new OtherListFragment();
            fragment.menuCode = Integer.valueOf(section.description.trim());
            return fragment;
        }
        DettaglioFragment fragment = new DettaglioFragment();
        fragment.item = new SectionItem();
        fragment.item.title = section.name;
        fragment.item.text = section.description;
        return fragment;
    }
}
