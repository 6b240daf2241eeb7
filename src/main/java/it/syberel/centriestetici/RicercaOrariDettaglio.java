/*
 * Shows a list of selectable search options under a heading for one search key, and keeps the
 * user's choice in shared preferences under that key. onCreate reads the key and the options from
 * the launching intent, restores earlier choices from the preference set, and binds the list to a
 * HoursDetailAdapter over the same searchOptions list. The click listener then edits the selected
 * flags of that list in place. onBackPressed writes the labels of the selected options, except the
 * first, back to preferences before closing, so choices are stored only when leaving through the
 * back action.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.SelectableItem;
import app.ui.AppData;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RicercaOrariDettaglio extends AppCompatActivity {

    /**
     * Serves both as the heading shown above the list and as the preferences key the chosen labels
     * are saved under.
     */
    public String searchKey;
    public HoursDetailAdapter adapter;
    /**
     * Shared by the adapter and the click listener. Index 0 is a special entry whose selection the
     * click rules below keep in step with the other entries.
     */
    public ArrayList<SelectableItem> searchOptions = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_section_item_list);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Expects the intent to carry extras with this key; getExtras returns null when there are
        // none, and this line then throws.
        searchKey = (String)extras.get("keyRicerca");

        List<SelectableItem> options = (List<SelectableItem>)extras.get("OpzioniRicerca");
        if(options != null)
            searchOptions.addAll(options);

        // This is the same list object as searchOptions, not a copy, so the flags set here are the
        // ones the adapter shows.
        ArrayList<SelectableItem> tempItems = searchOptions;
        SharedPreferences preferences = getSharedPreferences(AppData.packageName + "." + getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The default is an empty set when nothing was saved for this key, which leaves every flag
        // as the intent sent it.
        Set<String> searchFilters = preferences.getStringSet(searchKey, new HashSet<String>());

        for(int i = 0; i < tempItems.size(); i++){
            // A non-empty saved set clears item 0, and other items are only ever turned on here,
            // by matching label. Example: saved {"A"} with options [0, A, B] gives 0 off, A on,
            // and B as sent.
            if(i == 0){
                if(searchFilters.size() > 0)
                    tempItems.get(i).selected = false;
            }
            else{
                if(searchFilters.contains(tempItems.get(i).label)) {
                    tempItems.get(i).selected = true;
                }
            }
        }

        TextView titleSectionText = findViewById(R.id.list_item_section_text);
        titleSectionText.setText(searchKey);
        titleSectionText.setTextColor(ContextCompat.getColor(this, R.color.coloreSecondo));

        titleSectionText.setGravity(Gravity.CENTER);

        PinnedSectionListView detailsListView = findViewById(R.id.basic_list_view);
        adapter = new HoursDetailAdapter(this, searchKey, searchOptions);
        detailsListView.setAdapter(adapter);
        // The list's own choice mode is off; the listener below drives the checked state itself.
        detailsListView.setChoiceMode(ListView.CHOICE_MODE_NONE);

        RicercaOrariDettaglio activity = this;

        detailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(R.id.labelSectionItem2);
                // The row's view is toggled first, and its new checked state feeds every rule
                // below.
                checkedTextView.toggle();
                ((ListView)parent).setItemChecked(position, checkedTextView.isChecked());

                SelectableItem selectedItem = searchOptions.get(position);
                selectedItem.selected = checkedTextView.isChecked();

                // Under the Eventi key, item 0 and the other items act as opposites.
                if(getString(R.string.Eventi).equals(searchKey)) {
                    // Tapping item 0 sets every other item to the reverse of item 0's new state.
                    // Tapping any other item sets item 0 to the reverse of that item's new state,
                    // whatever the rest hold.
                    if (position == 0) {
                        for(int i = 0; i < searchOptions.size(); i++) {
                            if(i == 0)
                                continue;

                            ((ListView)parent).setItemChecked(i, !checkedTextView.isChecked());
                            ((SelectableItem)((ListView)parent).getItemAtPosition(i)).selected = !checkedTextView.isChecked();
                        }
                    } else {
                        for(int i = 0; i < searchOptions.size(); i++) {
                            if(i == 0){
                                ((ListView)parent).setItemChecked(i, !checkedTextView.isChecked());
                                ((SelectableItem)((ListView)parent).getItemAtPosition(i)).selected = !checkedTextView.isChecked();
                            }
                        }
                    }
                }
                else {
                    // Under any other key, item 0 stands for no specific item being chosen, and it
                    // cannot be turned off directly.
                    if (position == 0) {
                        // An attempt to uncheck item 0 shakes the whole list and checks item 0
                        // back.
                        if(!checkedTextView.isChecked()){
                            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);

                            View  rowView = findViewById(R.id.basic_list_view);
                            rowView.startAnimation(shake);

                            checkedTextView.toggle();
                            ((ListView)parent).setItemChecked(position, checkedTextView.isChecked());
                            selectedItem.selected = checkedTextView.isChecked();
                        }

                        for (int i = 0; i < searchOptions.size(); i++) {
                            if (i == 0)
                                continue;

                            ((ListView)parent).setItemChecked(i, false);
                            ((SelectableItem)((ListView)parent).getItemAtPosition(i)).selected = false;
                        }
                    } else {

                        // Choosing or clearing any specific item always clears item 0 first.
                        searchOptions.get(0).selected = false;
                        ((ListView)parent).setItemChecked(0, false);

                        if(checkedTextView.isChecked()){

                            // Once every other item is checked, the choice collapses back to item
                            // 0 alone. Example with options [0, A, B]: A is checked and the user
                            // taps B, so A and B are both on, and the result is 0 on with A and B
                            // off.
                            boolean allSelected = true;
                            for(int i = 0; i < searchOptions.size(); i++) {
                                if (i == 0)
                                    continue;

                                if(!searchOptions.get(i).selected)
                                    allSelected = false;
                            }

                            if(allSelected) {
                                for (int i = 0; i < searchOptions.size(); i++) {
                                    if(i == 0) {
                                        ((ListView) parent).setItemChecked(i, true);
                                        ((SelectableItem) ((ListView) parent).getItemAtPosition(i)).selected = true;
                                    }
                                    else {
                                        ((ListView) parent).setItemChecked(i, false);
                                        ((SelectableItem) ((ListView) parent).getItemAtPosition(i)).selected = false;
                                    }
                                }
                            }

                        }
                        else {

                            // Item 0 was cleared above, so this finds whether the tap removed the
                            // last checked item. If it did, item 0 is checked again so the list is
                            // never left with nothing selected.
                            boolean allUnselected = true;
                            for(int i = 0; i < searchOptions.size(); i++){
                                if(searchOptions.get(i).selected){
                                    allUnselected = false;
                                    break;
                                }
                            }

                            if(allUnselected) {
                                ((ListView) parent).setItemChecked(0, true);
                                ((SelectableItem) ((ListView) parent).getItemAtPosition(0)).selected = true;
                            }
                        }
                    }
                }

                // Makes the adapter rebind its rows from the updated flags.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public final void onBackPressed() {

        SharedPreferences preferences = getSharedPreferences(AppData.packageName + "." + getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // TreeSet keeps the labels sorted. An empty set is saved when only item 0 is selected, and
        // onCreate reads that as no saved choice.
        Set<String> searchFilters = new TreeSet<>();
        for(int i = 0; i < searchOptions.size(); i++){
            if(i > 0 && searchOptions.get(i).selected){
                searchFilters.add(searchOptions.get(i).label);
            }
        }

        editor.putStringSet(searchKey, searchFilters);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        // Saving comes before the super call, so the set is stored before the activity finishes.
        super.onBackPressed();
    }
}
