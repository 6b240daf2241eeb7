/*
 * Shows one points card: ten point slots in two rows, a number and expiry line, and a title and
 * description. All content comes from the launching intent, which carries an InfoItem plus a list
 * of TextItem cards used to fill in missing texts. The item's duration sets how many slots appear,
 * and its order sets how many of them are filled. When no InfoItem is passed, the layout is left
 * as it was inflated.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.InfoItem;
import app.ui.TextItem;
import app.ui.AppData;

import androidx.appcompat.app.AppCompatActivity;

import it.syberel.bva.R;

import java.util.ArrayList;

public class SchedaPuntiActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scheda_punti);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        InfoItem infoItem = (InfoItem)extras.get("customerfidelityItem");
        // This list is needed only when the item lacks a title or description, and the loop below
        // expects it to be non-null in that case.
        ArrayList<TextItem> fidelityCardItems = (ArrayList<TextItem>)getIntent().getSerializableExtra("fidelityCards");

        if(infoItem != null) {

            ImageView punti1 = (ImageView)findViewById(R.id.punti1);
            ImageView punti2 = (ImageView)findViewById(R.id.punti2);
            ImageView punti3 = (ImageView)findViewById(R.id.punti3);
            ImageView punti4 = (ImageView)findViewById(R.id.punti4);
            ImageView punti5 = (ImageView)findViewById(R.id.punti5);
            ImageView punti6 = (ImageView)findViewById(R.id.punti6);
            ImageView punti7 = (ImageView)findViewById(R.id.punti7);
            ImageView punti8 = (ImageView)findViewById(R.id.punti8);
            ImageView punti9 = (ImageView)findViewById(R.id.punti9);
            ImageView punti10 = (ImageView)findViewById(R.id.punti10);

            // Slots numbered up to the duration are shown faded at 0.15, and the rest are hidden
            // at 0. Example: a duration of 8 shows slots 1–8 faded and leaves slots 9 and 10
            // invisible.
            punti1.setAlpha(infoItem.duration > 0 ? 0.15f : 0);
            punti2.setAlpha(infoItem.duration > 1 ? 0.15f : 0);
            punti3.setAlpha(infoItem.duration > 2 ? 0.15f : 0);
            punti4.setAlpha(infoItem.duration > 3 ? 0.15f : 0);
            punti5.setAlpha(infoItem.duration > 4 ? 0.15f : 0);
            punti6.setAlpha(infoItem.duration > 5 ? 0.15f : 0);
            punti7.setAlpha(infoItem.duration > 6 ? 0.15f : 0);
            punti8.setAlpha(infoItem.duration > 7 ? 0.15f : 0);
            punti9.setAlpha(infoItem.duration > 8 ? 0.15f : 0);
            punti10.setAlpha(infoItem.duration > 9 ? 0.15f : 0);

            // There is no break until case 1, so case n sets slots n down to 1 to full opacity.
            // Example: an order of 3 makes slots 3, 2 and 1 opaque over the faded ones.
            switch (infoItem.order) {
                case 10:
                    punti10.setAlpha(1f);
                case 9:
                    punti9.setAlpha(1f);
                case 8:
                    punti8.setAlpha(1f);
                case 7:
                    punti7.setAlpha(1f);
                case 6:
                    punti6.setAlpha(1f);
                case 5:
                    punti5.setAlpha(1f);
                case 4:
                    punti4.setAlpha(1f);
                case 3:
                    punti3.setAlpha(1f);
                case 2:
                    punti2.setAlpha(1f);
                case 1:
                    punti1.setAlpha(1f);
                    break;
                // An order of 0 hides both rows of slots. Values above 10 or below 0 fall to
                // default and leave only the faded slots.
                case 0:
                    ((LinearLayout)findViewById(R.id.punti1_5)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.punti6_10)).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            TextView scadeEl = (TextView)findViewById(R.id.labelScadenzaNumero);
            // The number is always shown; the Scadeil text and the item's title are appended only
            // when the title is non-empty.
            String labelText = "N\u00b0 " + String.valueOf(infoItem.position);
            if(!infoItem.title.equals(""))
                labelText += "  " + getString(R.string.Scadeil) + " " + infoItem.title;
            scadeEl.setText(labelText);

            // The item's subtitle becomes the title and its imageUrl becomes the description, and
            // each stays empty when it is blank.
            String title = "";
            if(!infoItem.subtitle.equals(""))
                title = infoItem.subtitle;

            String desc = "";
            if(!infoItem.imageUrl.equals(""))
                desc = infoItem.imageUrl;

            // fill in missing texts from the matching fidelity card
            if(title.equals("") || desc.equals("")){
                // The first card whose number equals the item's galleryCode fills only the blank
                // fields: its title goes to the title, and its date to the description. With no
                // match, the blank fields stay empty.
                for(TextItem textItem : fidelityCardItems){
                    if(textItem.number == infoItem.galleryCode){
                        if(title.equals(""))
                            title = textItem.title;
                        if(desc.equals(""))
                            desc = textItem.date;
                        break;
                    }
                }
            }

            TextView titleTextView = (TextView)findViewById(R.id.labelTitle);
            titleTextView.setText(title);
            // The alignment of both texts follows the app-wide flags in AppData.instance.
            titleTextView.setTextAlignment(AppData.instance.titleCentered ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);

            TextView descTextView = (TextView)findViewById(R.id.labelDesc);
            descTextView.setText(desc);
            descTextView.setTextAlignment(AppData.instance.descriptionCentered ? TextView.TEXT_ALIGNMENT_CENTER : TextView.TEXT_ALIGNMENT_TEXT_START);
        }

    }
}
