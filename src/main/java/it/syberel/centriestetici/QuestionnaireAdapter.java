/*
 * Shows a questionnaire whose rows are Category items: order 0 gives a header cell with name and
 * text, any other order gives a switch, and a non-Category item gets type 3. Toggling a switch
 * sets that Category's enabled flag and rewrites the whole answer set into a SharedPreferences
 * file and key that both carry the questionnaire id. It then subscribes to or unsubscribes from
 * the push topic named by the category's value. The save loop casts every list element to
 * Category, so at click time the shared list must hold only Category items.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.AppData;
import app.ui.Category;
import app.ui.UiUtils;
import app.ui.ListItem;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class QuestionnaireAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    public ArrayList<ListItem> questions;
    public LayoutInflater inflater;
    /**
     * Taken from the constructor's sezioneIndex, and used in both the preferences file name and
     * the key of the stored answer set.
     */
    public int questionnaireId;

    public QuestionnaireAdapter(Context context, ArrayList<ListItem> questions, int sezioneIndex) {
        this.context = context;
        this.questions = questions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questionnaireId = sezioneIndex;
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        // Only an argument equal to 3 is reported pinned.
        return position == 3;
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
            // Example: a Category with order 0 gives 2 (header), one with order 4 gives 1
            // (switch).
            return ((Category) obj).order == 0 ? 2 : 1;
        }
        return 3;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only switch rows are enabled, so headers and type 3 rows ignore taps.
        return getItemViewType(position) == 1;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View questionnaireCellView;
        int type = getItemViewType(position);
        QuestionnaireHolder holder = new QuestionnaireHolder();
        if (convertView == null) {
            switch (type) {
                case 1:
                    questionnaireCellView = this.inflater.inflate(R.layout.questionario_cell1, parent, false);
                    holder.switchView = (Switch) questionnaireCellView.findViewById(R.id.titleLabelQuestionario);
                    questionnaireCellView.setTag(holder);
                    break;
                case 2:
                    questionnaireCellView = this.inflater.inflate(R.layout.questionario_cell2, parent, false);
                    holder.nameView = (TextView) questionnaireCellView.findViewById(R.id.nomeQuestionario);
                    holder.titleView = (TextView) questionnaireCellView.findViewById(R.id.titoloQuestionario);
                    questionnaireCellView.setTag(holder);
                    break;
                default:
                    questionnaireCellView = convertView;
                    break;
            }
        } else {
            // A recycled view brings back the holder set as its tag when it was inflated.
            holder = (QuestionnaireHolder) convertView.getTag();
            questionnaireCellView = convertView;
        }
        switch (type) {
            case 1:
                final Category cat = (Category) getItem(position);
                holder.switchView.setText(cat.text);
                holder.switchView.setChecked(cat.enabled);
                // The listener is set again on every bind, so it captures this bind's position
                // rather than the one the recycled view showed before.
                holder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean inc = ((Switch) v).isChecked();
                        // The item is read again at click time, so the flag is written to whatever
                        // Category currently sits at that position.
                        Category cat = (Category) QuestionnaireAdapter.this.getItem(position);
                        cat.enabled = inc;
                        // The file is named from the package name, ".questionario" and the id, and
                        // mode 0 makes it private to the app.
                        SharedPreferences.Editor prefs_editor = QuestionnaireAdapter.this.context.getSharedPreferences(AppData.packageName + ".questionario" + QuestionnaireAdapter.this.questionnaireId, 0).edit();
                        // The old set is removed and applied first, then the rebuilt set is put on
                        // the same editor and applied again below.
                        prefs_editor.remove("questionario" + QuestionnaireAdapter.this.questionnaireId);
                        prefs_editor.apply();
                        // Each answer is stored as a two-digit index followed by S (yes) or N (no)
                        Set<String> domandeSet = new LinkedHashSet<>();
                        // Example: index 3 enabled gives "03S" and index 12 disabled gives "12N".
                        // Because each entry includes its index, no two entries collide in the
                        // set, and header rows are stored as well.
                        int i = 0;
                        while (i < QuestionnaireAdapter.this.questions.size()) {
                            String s;
                            Category category = (Category) QuestionnaireAdapter.this.questions.get(i);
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
                        prefs_editor.putStringSet("questionario" + QuestionnaireAdapter.this.questionnaireId, domandeSet);
                        prefs_editor.apply();
                        // The topic is the value of the category that was toggled.
                        String topic = cat.value;
                        // Turning an answer on subscribes to the topic named by its value; turning
                        // it off unsubscribes only in push mode 1, with a non-blank topic prefix
                        // and a non-blank topic.
                        if (cat.enabled) {
                            UiUtils.subscribeToTopic(topic);
                        } else if (AppData.instance.pushMode == 1 && AppData.topicPrefix != null && AppData.topicPrefix.trim().length() != 0 && topic != null && topic.trim().length() != 0) {
                            // Removes this device's subscription through Firebase Cloud Messaging,
                            // then logs the topic at debug level.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                            Log.d("Utility", "UNSUBSCRIBED TO TOPIC: " + topic);
                        }
                    }
                });
                break;
            case 2:
                // Header rows show the category's name and text; they have no listener.
                final Category cat2 = (Category) getItem(position);
                holder.nameView.setText(cat2.name);
                holder.titleView.setText(cat2.text);
                break;
        }
        return questionnaireCellView;
    }

    /**
     * Only the views of the inflated layout are set: switch rows fill switchView, header rows fill
     * nameView and titleView.
     */
    public static final class QuestionnaireHolder {
        public TextView nameView;
        public Switch switchView;
        public TextView titleView;
    }
}
