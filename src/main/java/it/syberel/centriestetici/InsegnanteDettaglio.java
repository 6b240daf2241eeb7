/*
 * Fills the teacher detail layout once, in onCreate, from the Person extra. It chooses a remote
 * banner or an initials badge, and shows a link button and an accent-colored name label only when
 * facebookId is set. It then wires that button to open a URL built from the id. The click handler
 * reads the same insegnante field later, when tapped.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.Person;
import app.ui.UiUtils;

import base.BaseActivity;

import androidx.core.content.ContextCompat;

import it.syberel.bva.R;

/**
 * Detail screen for one Person passed in the intent extra "Insegnante"; shows a banner or
 * initials, a name, the sheet and an optional link button.
 */
public class InsegnanteDettaglio extends BaseActivity {

    /**
     * Set from the "Insegnante" extra; stays null when the intent carries no extras.
     */
    public Person insegnante;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dettaglio_insegnante);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(getIntent().getExtras() != null){
            insegnante = (Person)getIntent().getExtras().get("Insegnante");


        }
        ImageView imageView = (ImageView)findViewById(R.id.profileDI);
        RoundedLetterView rlv = (RoundedLetterView) findViewById(R.id.letterInsegnanti);


        // A non-blank imageUrl is used as the banner image source; when it is blank the
        // initials view is shown instead.
        if(insegnante != null && insegnante.imageUrl != null && !insegnante.imageUrl.trim().equals("")){
            rlv.setVisibility(View.GONE);
            UiUtils.loadBanner(this,imageView,insegnante.imageUrl.trim());
        }else{
            imageView.setVisibility(View.GONE);
            String title = "";
            // Initials take the first character of each name, e.g. "Anna" and "Rossi" give "AR";
            // an empty name adds nothing.
            if (insegnante.firstName.length() > 0)
                title = String.valueOf(insegnante.firstName.charAt(0));
            if (insegnante.lastName.length() > 0)
                title += String.valueOf(insegnante.lastName.charAt(0));
            rlv.setTitleText(title);
            // A nickname starting with "#", such as "#3366CC", is parsed as the badge background
            // color; any other nickname leaves the color as it was.
            if(insegnante.nickname.startsWith("#")) {
                rlv.setBackgroundColor(Color.parseColor(insegnante.nickname));
            }
            rlv.setVisibility(View.VISIBLE);
        }



        ImageView fbLogo = (ImageView)findViewById(R.id.fbLogoDI);

        // The link button and the accent-colored name label only appear when facebookId holds a
        // non-blank value.
        if(insegnante.facebookId != null && !insegnante.facebookId.trim().equals("")){
            fbLogo.setVisibility(View.VISIBLE);
            TextView trainerLabel = (TextView)findViewById(R.id.trainerLabelDI);
            // This is the same view that gets the name further down, so only its background is set
            // here.
            trainerLabel.setBackgroundColor(ContextCompat.getColor(this,R.color.coloreFacebookLogo));
        }else{
            fbLogo.setVisibility(View.GONE);
        }
        final Context activity = this;

        fbLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = insegnante.facebookId;
                if(url == null || !url.startsWith("www") && !url.startsWith("http")) {
                    url = "https://facebook.com/" + url;
                } else if(url.startsWith("www")) {
                    url = "https://" + url;
                }
                if(UiUtils.getFacebookAppStatus(activity) == 1)
                    url = "fb://facewebmodal/f?href=" + url;
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });

        TextView nameLabel = (TextView)findViewById(R.id.trainerLabelDI);
        // The name is upper-cased with the default locale before display.
        nameLabel.setText(insegnante.fullName().toUpperCase());
        TextView detailLabel = (TextView)findViewById(R.id.detailLabelDI);
        detailLabel.setText(insegnante.sheet);



    }
}
