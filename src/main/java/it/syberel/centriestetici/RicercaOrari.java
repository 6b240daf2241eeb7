/*
 * Builds a search-filter menu for the weekly timetable held in AppData. One pass over every day
 * and event collects distinct, sorted values for each attribute (courses, lessons, teachers,
 * rooms, circuits, weekdays) and derives two-hour time bands. Each value set is stored in
 * optionsByKey under its localized label. A section row is listed only for attributes with enough
 * values; tapping one looks up the same label in optionsByKey and opens RicercaOrariDettaglio with
 * an "all" choice followed by every value of that set.
 */
package it.syberel.centriestetici;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppData;
import app.ui.Day;
import app.ui.Person;
import app.ui.ListItem;
import app.ui.ScheduledEvent;
import app.ui.SectionItem;
import app.ui.SelectableItem;

import base.BaseActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class RicercaOrari extends BaseActivity{
    public ArrayList<ListItem> filterItems = new ArrayList<>();
    /**
     * Maps each localized section title to the TreeSet of its values; the click handler relies on
     * every listed section's title being a key here.
     */
    public HashMap optionsByKey = new HashMap();
    
    public SearchHoursAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.title_section_item_list);
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        

        ArrayList<Day> orariSettimana = AppData.instance.days;
        
        TreeSet<String> giorniSettimana = new TreeSet();
        TreeSet<String> corsi = new TreeSet();
        TreeSet<String> lezioneSingola = new TreeSet();
        TreeSet<String> insegnanti = new TreeSet();
        TreeSet<String> salle = new TreeSet();
        TreeSet<String> fasceOrarie = new TreeSet();
        TreeSet<String> circuiti = new TreeSet();

        // Both bounds start at 23, so orarioMin ends as the earliest event hour (at most 23) and
        // orarioMax ends at 23 or higher. With no events they stay equal and no time band is
        // built.
        int orarioMin = 23;
        int orarioMax = 23;

        for(Day dots: orariSettimana){
            if(dots.label!=null&&!dots.label.trim().equals("")) 
                giorniSettimana.add(dots.label);
            if(dots.events!=null&&dots.events.size()>0){

                for(ScheduledEvent tds: dots.events){

                    if(tds.hour<orarioMin)
                        orarioMin =  tds.hour;
                    if(tds.hour>orarioMax)
                        orarioMax = tds.hour;

                    if(tds.subtitle!=null
                        &&!tds.subtitle.trim().equals(""))
                        corsi.add(tds.subtitle);
                    
                    // Only events whose enabled flag is false contribute their id to the
                    // single-lesson values.
                    if(tds.id!=null
                        &&!tds.id.trim().equals("")
                        &&!tds.enabled
                    )
                        lezioneSingola.add(tds.id);

                    if(tds.tags!=null&&tds.tags.size()>0){
                        for(Person p: tds.tags)
                            if(!p.fullName().trim().equals(""))
                                insegnanti.add(p.fullName());
                    }
                    
                    if(tds.description!=null
                        &&!tds.description.trim().equals(""))
                        salle.add(tds.description);
                    
                    // Titles holding the literal text "null" are skipped along with blank ones.
                    if(tds.title!=null
                        &&!tds.title.trim().equals("")
                        &&!tds.title.trim().equals("null"))
                        circuiti.add(tds.title);

                }

            }
        }
        
        // Steps two hours from the earliest hour. With events at 8 and 20 this gives "08:00 -
        // 10:00" up to "20:00 - 22:00", then "22:00 - 23:00", because a band starting at 22 or
        // later ends one hour after its start. An odd start such as 9 yields bands ending at 11,
        // 13 and so on, up to "21:00 - 23:00".
        for(;orarioMin<orarioMax;orarioMin+=2){
            if(orarioMin>22) continue;
            String add = "";
            // Zero-padding keeps the TreeSet's string order equal to the numeric order of the
            // bands.
            if(orarioMin<10) add+="0";
            add+=orarioMin+":00 - ";
            int minMax = ((orarioMin+2)<10)?(orarioMin+2):((orarioMin>=22)?(orarioMin+1):(orarioMin+2)); 
            if(minMax<10) add+="0";
            add+=minMax+":00";
            fasceOrarie.add(add);
        }
        
        String corso = this.getString(R.string.corso);
        String lezione = this.getString(R.string.lezione);
        String giornoSettimana = this.getString(R.string.giornoSettimana);
        String insegnante = this.getString(R.string.insegnante);
        String sala = this.getString(R.string.sala);
        String orari = this.getString(R.string.orari);
        String circuito = this.getString(R.string.Circuito);
        
        if(corsi.size()>0)optionsByKey.put(corso, corsi);
        if(lezioneSingola.size()>0)optionsByKey.put(lezione, lezioneSingola);
        // The weekday set is stored even when empty, to match its section, which is always shown.
        optionsByKey.put(giornoSettimana, giorniSettimana);
        if(insegnanti.size()>0)optionsByKey.put(insegnante, insegnanti);
        if(salle.size()>0)optionsByKey.put(sala, salle);
        if(fasceOrarie.size()>0)optionsByKey.put(orari, fasceOrarie);
        if(circuiti.size()>0)optionsByKey.put(circuito, circuiti);
        

        // Sections appear in this fixed order, independent of the map. Lessons, teachers, rooms
        // and courses follow the same two-value rule as time ranges, while a single circuit is
        // enough for its section.
        if(lezioneSingola.size()>1){
            SectionItem section11 = new SectionItem();
            section11.title = lezione;
            filterItems.add(section11);
        }
        // The time ranges are a choice only when there are two or more of them.
        if(fasceOrarie.size()>1){
            SectionItem section12 = new SectionItem();
            section12.title = orari;
            filterItems.add(section12);
        }
        if(insegnanti.size()>1){
            SectionItem section14 = new SectionItem();
            section14.title = insegnante;
            filterItems.add(section14);
        }
    
        SectionItem section13 = new SectionItem();
        section13.title = giornoSettimana;
        filterItems.add(section13);
    
        if(salle.size()>1){
            SectionItem section15 = new SectionItem();
            section15.title = sala;
            filterItems.add(section15);
        }
        
        if(corsi.size()>1){
            SectionItem section16 = new SectionItem();
            section16.title = corso;
            filterItems.add(section16);
        }
        if(circuiti.size()>0){
            SectionItem section17 = new SectionItem();
            section17.title = circuito;
            filterItems.add(section17);
        }
        
        
        // Reuses the layout's section-header text view as the screen title.
        TextView tv = (TextView) findViewById(R.id.list_item_section_text);
        tv.setText(getResources().getString(R.string.filterBy));
        tv.setTextColor(getColor(R.color.coloreSecondo));
        tv.setGravity(Gravity.CENTER);
        
        PinnedSectionListView searchLv = (PinnedSectionListView) findViewById(R.id.basic_list_view);
    
        this.adapter = new SearchHoursAdapter(this, filterItems);
        searchLv.setAdapter(adapter);
        searchLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final Activity activity = this;
        searchLv.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, 
                         View view, int position, long id){
                  
                    ListItem item = (ListItem) arg0.getItemAtPosition(position);

                    Intent action = new Intent(activity, RicercaOrariDettaglio.class);
                    // Every row in filterItems is a SectionItem, so the cast holds; its title is
                    // the key into optionsByKey.
                    SectionItem i = (SectionItem)item;
                    String kfiltro = i.title;
                    
                    Set<String> vfiltro = (Set<String>) optionsByKey.get(kfiltro);
                    
                    ArrayList<SelectableItem> opzioniRicerca = new ArrayList();
                    
                    // The "all" option comes first and starts selected; the set's values follow in
                    // sorted order, all unselected.
                    SelectableItem tutti = new SelectableItem();
                    tutti.label = getString(R.string.all);
                    tutti.selected = true;
                    opzioniRicerca.add(tutti);

                    for(String increment: vfiltro){
                        SelectableItem temp = new SelectableItem();
                        temp.label = increment;
                        temp.selected = false;
                        opzioniRicerca.add(temp);
                    }

                    action.putExtra("keyRicerca", kfiltro);
                    action.putExtra("OpzioniRicerca", opzioniRicerca);
                    activity.startActivity(action);
                }
            }
        );

    }
    
    @Override
    public final void onResume(){
        super.onResume();
        // Redraws the filter rows whenever the screen returns to the foreground, such as after the
        // detail activity closes.
        adapter.notifyDataSetChanged();
    }
    
}
