/*
 * Shows one questionnaire, chosen by the int extra "cod", as a pinned-section list. It gathers the
 * categories whose code matches and marks each one enabled from the answers saved in shared
 * preferences. It then hands the list to one of two adapters: the boolean extra "argomenti"
 * (default true) picks the answering adapter over the result adapter.
 */
package it.syberel.centriestetici;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.AppData;
import app.ui.Category;
import app.ui.ListItem;

import base.BaseActivity;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public class QuestionarioActivity extends BaseActivity{
    public ArrayList<Category> questions = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public int questionnaireCode;
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
/*fine setup_iniziale*/        
        setContentView(R.layout.questionario_activity);

        // A missing "cod" gives 0, so only categories with code 0 are shown.
        questionnaireCode = this.getIntent().getIntExtra("cod", 0);
        boolean arg = this.getIntent().getBooleanExtra("argomenti", true);
        this.getIntent().getStringExtra("ref");
        
        PinnedSectionListView trainingListView = (PinnedSectionListView) findViewById(R.id.questionario_list_view);
        
        for(Category c: AppData.instance.categories){
            if(c.code == questionnaireCode) {
                questions.add(c);
            }
        }
        
        // The preferences file and the key both carry the questionnaire code, so each
        // questionnaire keeps its own answer set.
        SharedPreferences sp = getSharedPreferences(AppData.packageName+".questionario"+questionnaireCode,0);
        final String questionarioSelezionato = "questionario"+questionnaireCode;
        Set<String> answers = sp.getStringSet(questionarioSelezionato, new LinkedHashSet<String>());
        // Sorting puts the answers in the order of their two-digit prefixes, so the n-th sorted
        // answer lines up with the n-th matching question. The stored set must not hold more
        // entries than there are matching questions.
        TreeSet<String> sortedAnswers = new TreeSet<>();
        sortedAnswers.addAll(answers);

        int conta=0;
        for(String answer:sortedAnswers){
            // Builds the zero-padded index, so 3 becomes "03". That question is enabled only when
            // its answer is exactly "03S"; "03N" or any other text disables it.
            String questionID = (conta<10)?("0"+conta):(""+conta);
            questions.get(conta).enabled = answer.equals(questionID+"S");
            conta++;
        }
        
        listItems.addAll(questions);

        ListAdapter ca = (arg)?new QuestionnaireAdapter(
            this,
            listItems,
            questionnaireCode
        ):new QuestionnaireResultAdapter(
            this,
            listItems,
            questionnaireCode
        );
        trainingListView.setAdapter(ca);
        trainingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }
    
}
