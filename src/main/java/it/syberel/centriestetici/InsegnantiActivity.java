/*
 * Builds the teacher list for one menu. It filters the shared teacher list by menu code, sorts the
 * matches and puts a label row first, then shows the rows through a pinned-section list. Tapping a
 * teacher row passes that Person to the detail screen; the label row never opens anything.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.Day;
import app.ui.Label;
import app.ui.ListItem;
import app.ui.Person;

import base.BaseActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the persons whose menuCode matches the "codMen" extra, sorted by full name, under one pinned
 * label header.
 */
public class InsegnantiActivity extends BaseActivity {



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_table_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no extra the menu code is 0, so only persons of menu code 0 are listed.
        int menuCode = getIntent().getIntExtra("codMen",0);




        // The shared list is only read. Matches are copied into myItems, so the sort below does
        // not reorder AppData's list.
        ArrayList<Person> allItems = AppData.instance.teachers;
        ArrayList<Person> myItems = new ArrayList<Person>();
        for(Person p:allItems){
            if(p.menuCode == menuCode)
                myItems.add(p);
        }
        Collections.sort(myItems,Person.BY_FULL_NAME);
        ArrayList<Day> days = AppData.instance.days;
        //GESTIONE NORMALE DA LISTVIEW
        final ArrayList<ListItem> pinnedItems = new ArrayList<>();
        // The label is added first, so position 0 is the header and teacher rows start at position
        // 1.
        pinnedItems.add(new Label(getString(R.string.insegnante).toUpperCase()));
        pinnedItems.addAll(myItems);
        PinnedSectionListView lista = (PinnedSectionListView)findViewById(R.id.basic_list_view);
        final Context context = this;
        final TeachersAdapter adapter = new TeachersAdapter(this,pinnedItems,days);


        lista.setAdapter(adapter);
        lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Item on click
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // Rows the adapter reports as disabled are ignored. The instanceof check keeps the
                // Label header away from the cast below.
                if(adapter.isEnabled(position) && parent.getItemAtPosition(position) instanceof Person) {
                    final Person item = (Person) parent.getItemAtPosition(position);
                    Intent nextAct = new Intent(context,InsegnanteDettaglio.class);
                    // The Person goes in through putExtra, so it travels as a Serializable or
                    // Parcelable extra that InsegnanteDettaglio reads back under the same key.
                    nextAct.putExtra("Insegnante",item);
                    startActivity(nextAct);
                }
            }
        });

    }
}
