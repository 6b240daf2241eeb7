package it.syberel.centriestetici;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.AppData;
import app.ui.Category;
import app.ui.UiUtils;
import app.ui.ListItem;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class QuestionnaireResultAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public ArrayList<ListItem> questions;
    public LayoutInflater inflater;
    public int questionnaireId;

    public QuestionnaireResultAdapter(Context context, ArrayList<ListItem> questions, int sezioneIndex) {
        this.context = context;
        this.questions = questions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questionnaireId = sezioneIndex;
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        return position == 4;
    }

    @Override
    public final int getCount() {
        return this.questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.questions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof Category) {
            if (((Category) obj).order == 0) {
                return 2;
            }
            if (((Category) obj).order == 999) {
                return 3;
            }
            return 1;
        }
        return 4;
    }

    @Override
    public final int getViewTypeCount() {
        return 4;
    }

    @Override
    public final boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        Category item;
        int type = getItemViewType(position);
        QuestionnaireResultHolder holder = new QuestionnaireResultHolder();
        if (convertView == null) {
            switch (type) {
                case 1:
                    v = this.inflater.inflate(R.layout.questionario_cell1, parent, false);
                    holder.switchView = (Switch) v.findViewById(R.id.titleLabelQuestionario);
                    v.setTag(holder);
                    break;
                case 2:
                    v = this.inflater.inflate(R.layout.questionario_cell2, parent, false);
                    holder.nameView = (TextView) v.findViewById(R.id.nomeQuestionario);
                    holder.titleView = (TextView) v.findViewById(R.id.titoloQuestionario);
                    v.setTag(holder);
                    break;
                case 3:
                    v = this.inflater.inflate(R.layout.questionario_cell3, parent, false);
                    holder.resultButton = (Button) v.findViewById(R.id.esito_questionario);
                    holder.resultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int i;
                            Category cat;
                            int redCounter = 0;
                            int orangeCounter = 0;
                            int blueCounter = 0;
                            String result = "";
                            // Count the enabled answers by their value, skipping the first and last rows
                            for (i = 0; i < QuestionnaireResultAdapter.this.questions.size(); i++) {
                                if (!(i == 0 || i == QuestionnaireResultAdapter.this.questions.size() - 1)) {
                                    cat = (Category) QuestionnaireResultAdapter.this.questions.get(i);
                                    if (cat.enabled) {
                                        char c = ' ';
                                        switch (cat.value.hashCode()) {
                                            case 49:
                                                if (cat.value.equals("1")) {
                                                    c = '\u0000';
                                                    break;
                                                }
                                                break;
                                            case 50:
                                                if (cat.value.equals("2")) {
                                                    c = '\u0001';
                                                    break;
                                                }
                                                break;
                                            case 51:
                                                if (cat.value.equals("3")) {
                                                    c = '\u0002';
                                                    break;
                                                }
                                                break;
                                            case 52:
                                                if (cat.value.equals("4")) {
                                                    c = '\u0003';
                                                    break;
                                                }
                                                break;
                                        }
                                        switch (c) {
                                            case 0:
                                                redCounter++;
                                                break;
                                            case 1:
                                                orangeCounter++;
                                                break;
                                            case 2:
                                                blueCounter++;
                                                break;
                                            case 3:
                                                orangeCounter++;
                                                blueCounter++;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            if (redCounter > 0) {
                                i = 0;
                                while (i < QuestionnaireResultAdapter.this.questions.size()) {
                                    if (!(i == 0 || i == QuestionnaireResultAdapter.this.questions.size() - 1)) {
                                        cat = (Category) QuestionnaireResultAdapter.this.questions.get(i);
                                        if (cat.value.equals("1")) {
                                            result = result + cat.name;
                                            break;
                                        }
                                    }
                                    i++;
                                }
                            }
                            if (blueCounter > 0) {
                                i = 0;
                                while (i < QuestionnaireResultAdapter.this.questions.size()) {
                                    if (!(i == 0 || i == QuestionnaireResultAdapter.this.questions.size() - 1)) {
                                        cat = (Category) QuestionnaireResultAdapter.this.questions.get(i);
                                        if (cat.value.equals("3")) {
                                            result = result + cat.name;
                                            break;
                                        }
                                    }
                                    i++;
                                }
                            }
                            if (orangeCounter > 0 && (redCounter > 0 || blueCounter > 0)) {
                                i = 0;
                                while (i < QuestionnaireResultAdapter.this.questions.size()) {
                                    if (!(i == 0 || i == QuestionnaireResultAdapter.this.questions.size() - 1)) {
                                        cat = (Category) QuestionnaireResultAdapter.this.questions.get(i);
                                        if (cat.value.equals("2")) {
                                            result = result + cat.name;
                                            break;
                                        }
                                    }
                                    i++;
                                }
                            }
                            cat = (Category) QuestionnaireResultAdapter.this.questions.get(QuestionnaireResultAdapter.this.questions.size() - 1);
                            String message = cat.text;
                            if (!result.equals("")) {
                                message = result;
                            }
                            UiUtils.showMessageDialog(QuestionnaireResultAdapter.this.context, cat.name, message, false);
                        }
                    });
                    v.setTag(holder);
                    break;
                default:
                    v = convertView;
                    break;
            }
        } else {
            holder = (QuestionnaireResultHolder) convertView.getTag();
            v = convertView;
        }
        switch (type) {
            case 1:
                item = (Category) getItem(position);
                holder.switchView.setText(item.text);
                holder.switchView.setChecked(item.enabled);
                holder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean inc = ((Switch) v).isChecked();
                        ((Category) QuestionnaireResultAdapter.this.getItem(position)).enabled = inc;
                        SharedPreferences.Editor prefs_editor = QuestionnaireResultAdapter.this.context.getSharedPreferences(AppData.packageName + ".questionario" + QuestionnaireResultAdapter.this.questionnaireId, 0).edit();
                        prefs_editor.remove("questionario" + QuestionnaireResultAdapter.this.questionnaireId);
                        prefs_editor.apply();
                        // Each answer is stored as a two-digit index followed by S (yes) or N (no)
                        Set<String> domandeSet = new LinkedHashSet<>();
                        int i = 0;
                        while (i < QuestionnaireResultAdapter.this.questions.size()) {
                            String s;
                            Category category = (Category) QuestionnaireResultAdapter.this.questions.get(i);
                            StringBuilder stringBuilder = new StringBuilder();
                            if (i < 10) {
                                s = "0";
                            } else {
                                s = "";
                            }
                            stringBuilder = stringBuilder.append(s);
                            stringBuilder = stringBuilder.append(i);
                            s = stringBuilder.toString();
                            if (category.enabled) {
                                domandeSet.add(s + "S");
                            } else {
                                domandeSet.add(s + "N");
                            }
                            i++;
                        }
                        prefs_editor.putStringSet("questionario" + QuestionnaireResultAdapter.this.questionnaireId, domandeSet);
                        prefs_editor.apply();
                    }
                });
                break;
            case 2:
                item = (Category) getItem(position);
                holder.nameView.setText(item.name);
                holder.titleView.setText(item.text);
                break;
            case 3:
                item = (Category) getItem(position);
                holder.resultButton.setText(item.name);
                break;
        }
        return v;
    }

    public static final class QuestionnaireResultHolder {
        public TextView nameView;
        public Button resultButton;
        public Switch switchView;
        public TextView titleView;
    }
}
