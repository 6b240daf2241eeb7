package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import app.ui.AppData;
import app.ui.FidelityRequest;
import app.ui.InfoItem;
import app.ui.UiUtils;

import base.BaseActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import it.syberel.bva.R;

import java.util.ArrayList;

/**
 * Classe CodiceActivity, in questa activity è possibile inserire
 * un codice per attivare una carta fedeltà.
 */

public class CodiceActivity extends BaseActivity {
    /**
     * Variabile booleana che indica se chiudere l'activity al prossimo {@link #onResume()}.
     */
    public boolean shouldFinishOnResume = false;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Funzione che salva nelle preferenze fidelity il valore indicato con la chiave
     * <em>fidelity4</em>, <em>fidelity3</em>, <em>fidelity2</em> o <em>fidelity1</em>.
     * @param activity che rappresenta l'activity in cui è richiamato questa funzione.
     * @param fff che rappresenta il valore da salvare.
     * @param fidelity che rappresenta il nome della fedeltà
     */
    public static void saveFidelityValue(CodiceActivity activity,
                                         int fff, String fidelity) {
        // The file name depends on AppData.packageName, so a different process name at startup
        // would read and write a different preference file.
        SharedPreferences preferences = activity
                .getSharedPreferences(AppData.packageName + "." +
                                activity.getString(R.string.preference_file_fidelity),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(fidelity, fff);
        editor.apply();

    }

    /**
     * Funzione che viene eseguita al lancio dell'activity: imposta lo schermo intero
     * e controlla il codice inserito nel campo di testo.
     * @param savedInstanceState parametro che rappresenta il salvataggio dello stato dell'activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.codice);

        final ArrayList<InfoItem> fidelitys = (ArrayList<InfoItem>) getIntent().getSerializableExtra("fidelitys");
        // 0 is returned when the extra is absent, and 0 matches a card only if a card has
        // galleryCode 0.
        final int prgFid = getIntent().getIntExtra("prgFid", DEFAULT_VALUE);

        EditText editText = findViewById(R.id.edittext);
        editText.requestFocus();
        final Context context = this;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A check runs only when the trimmed text is exactly 4 characters long. Shorter or
                // longer input, including the empty text left after a clear, does nothing.
                if (editable.toString().trim().length() == 4) {
                    boolean createF = false;
                    for (InfoItem fidelity : fidelitys) {
                        // Only the card selected by prgFid, and only while its state is "V", can
                        // be activated.
                        if (prgFid == fidelity.galleryCode && "V".equals(fidelity.videoUrl)) {
                            // The code is the card position written as a string, compared without
                            // case. For example, position 1234 accepts "1234".
                            if (editable.toString().trim().toLowerCase().equals(String.valueOf(fidelity.position).toLowerCase())) {
                                RequestQueue requestQueue = Volley.newRequestQueue(CodiceActivity.this);
                                // The callbacks only stop the queue, so the local activation
                                // below goes ahead whatever the server answers.
                                requestQueue.add(new FidelityRequest(response -> requestQueue.stop(), error -> requestQueue.stop(),
                                        fidelity.menuCode, fidelity.galleryCode, fidelity.position));
                                // Setting the state to "C" stops the same card from matching again
                                // while this list is in use.
                                fidelity.videoUrl = "C";
                                createF = true;
                                // Resta 0 se la carta non è tra le quattro gestite
                                int savedPosition = 0;
                                // Only galleryCode values 1 to 4 are stored in AppData and in
                                // preferences. Any other value leaves savedPosition at 0.
                                switch (fidelity.galleryCode) {
                                    case 1:
                                        savedPosition = fidelity.position;
                                        AppData.instance.fidelity1 = savedPosition;
                                        saveFidelityValue(CodiceActivity.this,
                                                savedPosition, "fidelity1");
                                        break;
                                    case 2:
                                        savedPosition = fidelity.position;
                                        AppData.instance.fidelity2 = savedPosition;
                                        saveFidelityValue(CodiceActivity.this,
                                                savedPosition, "fidelity2");
                                        break;
                                    case 3:
                                        savedPosition = fidelity.position;
                                        AppData.instance.fidelity3 = savedPosition;
                                        saveFidelityValue(CodiceActivity.this,
                                                savedPosition, "fidelity3");
                                        break;
                                    case 4:
                                        savedPosition = fidelity.position;
                                        AppData.instance.fidelity4 = savedPosition;
                                        saveFidelityValue(CodiceActivity.this,
                                                savedPosition, "fidelity4");
                                        break;
                                }
                                // SchedaPuntiActivity opens only when a position above 0 was
                                // stored. A match on an unhandled card, or on position 0, stays on
                                // this screen without the shake.
                                if (savedPosition > 0) {
                                    ArrayList<InfoItem> fidelityCards = (ArrayList<InfoItem>) getIntent().getSerializableExtra("fidelityCards");
                                    // Preferences are reloaded just after the save, so the next
                                    // screen sees the new value. The save uses apply, so it may
                                    // not be on disk yet.
                                    UiUtils.loadFidelityPreferences(context);
                                    Intent intent = new Intent(context, SchedaPuntiActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("customerfidelityItem", fidelity);
                                    intent.putExtra("fidelityCards", fidelityCards);
                                    startActivity(intent);
                                    // The flag closes this screen when the user comes back to it,
                                    // in onResume.
                                    shouldFinishOnResume = true;
                                }
                                // Stops after the first matching card, so at most one card is
                                // activated for each entry.
                                break;
                            }
                        }
                    }

                    // Runs only when no card matched. This includes a non-"V" card and a wrong
                    // code.
                    if (!createF) {
                        // Clearing starts afterTextChanged again. The new length is 0, so that
                        // call has no effect.
                        editable.clear();
                        editText.setText("");
                        Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
                        View linearSfondo = findViewById(R.id.idCodice);
                        linearSfondo.startAnimation(shakeAnimation);
                    }
                }

            }
        });

    }

    /**
     * Funzione che viene eseguita dopo la funzione {@link #onCreate(Bundle)} e al riavvio dell'activity:
     * se {@link #shouldFinishOnResume} è vero torna indietro, altrimenti mostra la tastiera.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Gets here when the user returns from SchedaPuntiActivity after a successful activation.
        // Otherwise the keyboard is shown again.
        if (shouldFinishOnResume) {
            super.onBackPressed();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
