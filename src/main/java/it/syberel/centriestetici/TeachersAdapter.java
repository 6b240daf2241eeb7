/*
 * Lists Person elements of items as rows with the full name, a circle of initials or a loaded
 * picture, and a second line naming the events they are tagged in; any other element is a Label
 * drawn as a pinned, non-clickable section header. getView inflates or recycles a layout per type
 * through a TeacherHolder stored in the view's tag, then binds the row. The second line comes from
 * groupsForUser, which scans the groups list passed to the constructor, so that list must hold the
 * events whose tags are to be matched.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.Day;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Person;
import app.ui.ScheduledEvent;
import app.ui.UiUtils;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.TreeSet;

public final class TeachersAdapter extends android.widget.BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public ArrayList<ListItem> items;
    public android.content.Context context;

    public android.view.LayoutInflater inflater;

    /**
     * Days whose events groupsForUser searches on every bind of a person row; the constructor
     * keeps the caller's reference.
     */
    public ArrayList<Day> groups;


    public TeachersAdapter(Context context, ArrayList<ListItem> items, ArrayList<Day> groups) {
        super();
        this.context = context;
        this.items = items;
        this.groups = groups;
        this.inflater = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public static final class TeacherHolder {
        public RoundedLetterView letter;
        public ImageView image;
        public TextView firstTitle;
        public TextView secondTitle;
        public TextView sectionText;
    }

    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {

        // Type 1 is a Person, type 2 anything else; a recycled convertView is always of the same
        // type, so its tag holds the matching holder.
        final int viewType = this.getItemViewType(position);
        android.view.View view = convertView;
        TeacherHolder holder = new TeacherHolder();
        switch (viewType) {
            case 1:

                if (view == null) {
                    view = this.inflater.inflate(R.layout.insegnanti_cell, parent, false);
                    holder.firstTitle = (TextView) view.findViewById(R.id.titleLabel1Insegnanti);
                    holder.secondTitle = (TextView) view.findViewById(R.id.titleLabel2Insegnanti);
                    holder.image = (ImageView) view.findViewById(R.id.imageInsegnanti);
                    holder.letter = (RoundedLetterView) view.findViewById(R.id.letterInsegnanti);
                    view.setTag(holder);

                } else {
                    holder = (TeacherHolder) view.getTag();
                }
                break;
            case 2:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.section_table, parent, false);
                    holder.sectionText = (TextView) view.findViewById(R.id.list_item_section_text);
                    holder.sectionText.setTextColor(ContextCompat.getColor(this.context, R.color.coloreSecondo));
                    // Header styling is set once at inflation; gravity 17 is Gravity.CENTER.
                    holder.sectionText.setGravity(17);

                    view.setTag(holder);
                } else {
                    holder = (TeacherHolder) view.getTag();
                }
                break;
        }
        final Object obj = this.getItem(position);

        switch (viewType) {
            case 1:
                Person person = (Person) obj;

                // Each bind starts with the letter shown and the picture hidden, so a recycled row
                // that had a picture does not keep it for a person without one.
                holder.image.setVisibility(View.GONE);
                holder.letter.setVisibility(View.VISIBLE);

                holder.firstTitle.setText(person.fullName());

                holder.secondTitle.setText(this.groupsForUser(person));

                // Initials are the first characters of first and last name, skipping an empty
                // part; names starting with M and R give MR, an empty first name gives just R.
                String stringa = "";
                if ((person.firstName.length()) > 0) {
                    stringa = String.valueOf(person.firstName.charAt(0));
                }
                if ((person.lastName.length()) > 0) {
                    stringa = stringa + person.lastName.charAt(0);
                }

                holder.letter.setTitleText(stringa);
                // A nickname starting with # is used as the circle colour and must be in a form
                // Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; otherwise no colour is
                // set here.
                if (person.nickname.startsWith("#")) {
                    holder.letter.setBackgroundColor(Color.parseColor(person.nickname));
                }

                // A non-blank imageUrl is treated as an image address; when present, the loaded
                // picture replaces the letter.
                String url = person.imageUrl;
                if (url != null && !url.trim().equals("")) {
                    UiUtils.loadBanner(context, holder.image, url);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.letter.setVisibility(View.GONE);
                }

                break;
            case 2:
                Label section = (Label) obj;
                holder.sectionText.setText(section.text);

                break;
        }
        return view;
    }

    /**
     * Collects the ids of events whose tags include a person with the same id, removes
     * duplicates and sorts them, one per line; an empty result gives "".
     */
    private String groupsForUser(Person tag) {
        ArrayList<Day> groups = this.groups;
        ArrayList<String> finalNames = new ArrayList<>();
        StringBuilder allNames = new StringBuilder();
        for (Day day : groups) {
            for (ScheduledEvent time : day.events) {
                for (Person tag2 : time.tags) {
                    // Ids are compared with ==; each matching tag adds the event id, so an event
                    // found on several days or through repeated tags is added more than once until
                    // the TreeSet below merges them.
                    if (tag.id == tag2.id) {
                        // Add this session to the list
                        finalNames.add(time.id);
                    }
                }
            }
        }
        // The TreeSet drops duplicates and sorts by String natural order, which is case-sensitive;
        // ids Yoga, Pilates, Yoga give Pilates then Yoga.
        TreeSet<String> sortedSet = new TreeSet<>(finalNames);
        for (String name : sortedSet) {
            allNames.append(name);
            // %n is the platform line separator, appended after every id, so non-empty text always
            // ends with one.
            String NEW_LINE = String.format("%n");
            allNames.append(NEW_LINE);
        }
        return allNames.toString();
    }


    /**
     * Only section headers, type 2, are reported as pinned.
     */
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 2;
    }


    public int getCount() {
        return items.size();
    }


    public Object getItem(int i) {
        return items.get(i);
    }


    /**
     * The position doubles as the id.
     */
    public long getItemId(int i) {
        return i;
    }


    public int getItemViewType(int row) {
        int type;
        if ((this.getItem(row)) instanceof Person) {
            type = 1;
        } else {
            type = 2;
        }

        return type;
    }


    /**
     * Three, so types 1 and 2 both fall below the count; 0 is never returned.
     */
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * Person rows are clickable; headers are not.
     */
    public boolean isEnabled(int row) {
        boolean enabled;
        if (!(this.getItemViewType(row) == 2)) {
            enabled = true;
        } else {
            enabled = false;
        }

        return enabled;
    }

}
