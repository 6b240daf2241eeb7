/*
 * Shows one lesson from the "Lezione" extra: a picture area, time, day, duration, room, place,
 * title and text. With several tags, a Handler cycles through them, calling showTeacher every 2.5
 * seconds on the same two picture views. With one tag, that teacher is shown once. With none, the
 * lesson's own image or a bundled drawable fills the picture area. The pending posts are dropped
 * in onDestroy, which ends the cycle.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.Person;
import app.ui.ScheduledEvent;
import app.ui.UiUtils;

import base.BaseActivity;

import it.syberel.bva.R;

public class LezioneDettaglio extends BaseActivity {

    /**
     * Null when the intent has no extras; most labels below then show an empty string.
     */
    public ScheduledEvent lezione;
    /** Rotates the teachers; its posts are removed when the screen is destroyed. */
    public final Handler h = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dettaglio_lezione);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(getIntent().getExtras() != null){
            lezione = (ScheduledEvent)getIntent().getExtras().get("Lezione");


        }

        ImageView profileImage = (ImageView)findViewById(R.id.profileDL);
        RoundedLetterView letterImage = (RoundedLetterView) findViewById(R.id.letterInsegnanti);

        if(lezione != null && lezione.tags != null && lezione.tags.size() > 0){
            if(lezione.tags.size() > 1) {
                // The first post has no delay, so the first teacher appears at once; afterwards
                // the runnable reposts itself.
                h.postDelayed(new Runnable() {
                    // this is recursive: it keeps calling itself
                    int count = 0;

                    public void run() {
                        // Trace with three tags: count goes 0, 1, 2, then back to 0, so the
                        // teachers show at 0, 2.5, 5 and 7.5 seconds.
                        final Person tag = lezione.tags.get(count);
                        showTeacher(tag);
                        count++;
                        // Wraps count once it passes the last index, which keeps get in range
                        // while the tag list keeps its size.
                        if (count > lezione.tags.size() - 1)
                            count = 0;
                        h.postDelayed(this, 2500);
                    }

                }, 0);
            }else{
                showTeacher(lezione.tags.get(0));
            }


        }else {
            // With no tags the initials badge is never used.
            letterImage.setVisibility(View.GONE);
            if(lezione != null && lezione.imageUrl != null && !lezione.imageUrl.trim().equals("")) {

                UiUtils.loadImageSized(this,profileImage,lezione.imageUrl.trim(),0,0);
                profileImage.setVisibility(View.VISIBLE);
            }else {
                // getIdentifier returns 0 when no drawable named "profile" exists, and the picture
                // is then hidden rather than shown empty.
                int resId = getResources().getIdentifier("profile", "drawable", getPackageName());
                if(resId == 0) {
                    profileImage.setVisibility(View.GONE);
                }else {
                    profileImage.setImageResource(resId);
                    profileImage.setVisibility(View.VISIBLE);
                }
            }

        }

        TextView timeLabel = (TextView)findViewById(R.id.timeLabelDL);
        timeLabel.setText(ScheduledEvent.formatTime(lezione));

        TextView dayLabel = (TextView)findViewById(R.id.dayLabelDL);
        if(lezione == null)
            dayLabel.setText("");
        else
            dayLabel.setText(UiUtils.dayName(lezione.dayOfWeek));

        TextView durLabel = (TextView)findViewById(R.id.durataLabelDL);
        // A zero or negative duration shows nothing; 45 shows "45 " followed by the localized
        // minutes word.
        if(lezione == null || lezione.durationMinutes <= 0)
            durLabel.setText("");
        else
            durLabel.setText(lezione.durationMinutes + " " + getString(R.string.Minuti));

        TextView roomLabel = (TextView)findViewById(R.id.roomLabelDL);
        String roomText = "";
        if(lezione == null)
            roomLabel.setText("");
        else {

            // Room text, traced: title "Sala A" with description "Piano 1" gives "Sala A - Piano
            // 1". A title with no description gives "Sala A". A blank title gives the trimmed
            // description alone, and with neither the label is empty.
            if (lezione.title != null && !lezione.title.trim().equals("")) {
                roomText = lezione.title.trim();
                if(lezione.description != null){
                    roomText = new StringBuilder(roomText).append(" - ").append(lezione.description.trim()).toString();
                }
            } else if (lezione.description != null) {
                roomText = lezione.description.trim();
            }
            roomLabel.setText(roomText);
        }
        TextView detailLabel = (TextView)findViewById(R.id.detailLabelDL);
        // The place shows only for a disabled lesson whose place is not "new" in any letter case.
        if(lezione == null || lezione.enabled || lezione.place.toLowerCase().equals("new"))
            detailLabel.setText("");
        else
            detailLabel.setText(lezione.place);

        TextView classLabel = (TextView)findViewById(R.id.titleLabelDL);
        if(lezione == null)
            classLabel.setText("");
        else
            classLabel.setText(lezione.id.toUpperCase());

        TextView lezioneText = (TextView)findViewById(R.id.lessonTextDL);
        if(lezione == null)
            lezioneText.setText("");
        else
            lezioneText.setText(lezione.text);



    }

    /**
     * Shows one teacher's picture or initials and name; the picture is tappable only when id is
     * above 0, which opens that teacher's detail screen.
     */
    public final void showTeacher(final Person insegnante){
        // For a null teacher both picture views stay as they were, and only the trainer label is
        // blanked.
        if(insegnante != null) {
            ImageView profileImage = (ImageView) findViewById(R.id.profileDL);
            RoundedLetterView letterImage = (RoundedLetterView) findViewById(R.id.letterInsegnanti);
            // A non-blank imageUrl is taken as the banner image source, as on the teacher detail
            // screen.
            if (insegnante.imageUrl != null && !insegnante.imageUrl.trim().equals("")) {
                // The rotation reuses the same views, so for an id of 0 or less the listener is
                // cleared; otherwise a tap would still open the teacher shown before.
                if (insegnante.id > 0) {
                    final Context activity = this;
                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent nextAct = new Intent(activity, InsegnanteDettaglio.class);
                            nextAct.putExtra("Insegnante", insegnante);
                            startActivity(nextAct);

                        }
                    });

                } else {
                    profileImage.setOnClickListener(null);
                }
                UiUtils.loadBanner(this, profileImage, insegnante.imageUrl.trim());

                // Hiding the badge matters during rotation, when the previous teacher may have
                // been shown by initials.
                letterImage.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);
            } else {
                if(insegnante.nickname.startsWith("#")) {
                    letterImage.setBackgroundColor(Color.parseColor(insegnante.nickname));
                }


                if (insegnante.id > 0) {

                    final Context activity = this;
                    letterImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent nextAct = new Intent(activity, InsegnanteDettaglio.class);
                            nextAct.putExtra("Insegnante", insegnante);
                            startActivity(nextAct);

                        }
                    });
                } else {
                    letterImage.setOnClickListener(null);
                }


                // Same initials rule as the teacher detail screen: the first letter of the first
                // name, then of the last name.
                String title = "";
                if (insegnante.firstName.length() > 0)
                    title = String.valueOf(insegnante.firstName.charAt(0));
                if (insegnante.lastName.length() > 0)
                    title += String.valueOf(insegnante.lastName.charAt(0));
                // With no letters at all, the bundled "profile" drawable is tried, and the picture
                // is hidden if that drawable is missing.
                if(title.length() > 0) {
                    letterImage.setTitleText(title);
                    profileImage.setVisibility(View.GONE);
                    letterImage.setVisibility(View.VISIBLE);
                }else {
                    int resId = getResources().getIdentifier("profile", "drawable", getPackageName());
                    if (resId == 0) {
                        profileImage.setVisibility(View.GONE);
                    } else {
                        profileImage.setImageResource(resId);
                        profileImage.setVisibility(View.VISIBLE);
                    }
                    letterImage.setVisibility(View.GONE);
                }

            }
        }

        TextView trainerLabel = (TextView) findViewById(R.id.trainerLabelDL);
        // Blanked when either the lesson or the teacher is missing.
        if (lezione == null || insegnante == null) {
            trainerLabel.setText("");
        } else {
            trainerLabel.setText(insegnante.fullName());

        }
    }

    @Override
    public void onDestroy() {
        // Removing every callback stops the self-reposting rotation. Without this, the runnable
        // would keep calling showTeacher on the destroyed activity every 2.5 seconds.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
