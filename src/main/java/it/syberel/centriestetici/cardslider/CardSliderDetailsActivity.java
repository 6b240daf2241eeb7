/*
 * Shows the image, title and text of the SectionItem passed in the "SectionItem" extra and
 * finishes at once if that extra is null. A tap on the image goes back. A listener on the
 * shared-element enter transition animates the card's corner radius to 0 when the first transition
 * ends, and sets it back to 25 whenever a transition starts after that.
 */
package it.syberel.centriestetici.cardslider;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.transition.Transition;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.SectionItem;
import app.ui.UiUtils;

import base.BaseActivity;

import it.syberel.bva.R;

public class CardSliderDetailsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dettaglio_title_section_item);
        SectionItem sectionItem = (SectionItem) getIntent().getExtras().get("SectionItem");

        if (sectionItem == null) {
            finish();
            return;
        }

        imageView = findViewById(R.id.imageDett);
        UiUtils.loadImageDefault(this, imageView, null, null, sectionItem.imageUrl, null, null);
        imageView.setOnClickListener(view -> CardSliderDetailsActivity.this.goBack());

        TextView title = findViewById(R.id.labelTitle);
        TextView desc = findViewById(R.id.labelDesc);

        title.setText(sectionItem.title);
        desc.setText(sectionItem.text);

        final Transition transition = getWindow().getSharedElementEnterTransition();
        transition.addListener(new Transition.TransitionListener() {

            // Shared by both callbacks: false until the first transition ends, then true for the
            // life of the listener.
            boolean animated = false;

            @Override
            public void onTransitionStart(Transition transition) {
                if (animated) {
                    final CardView cardView = findViewById(R.id.card);
                    // Skipped on the first transition, because the flag is set only when a
                    // transition ends.
                    cardView.setRadius(25f);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (!animated) {
                    animated = true;
                    final CardView cardView = findViewById(R.id.card);
                    // Animates from the card's current radius down to 0 over 50 ms.
                    final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cardView, "radius", 0f);
                    objectAnimator.setDuration(50);
                    objectAnimator.start();
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isFinishing()) {

        }
    }

    private void goBack() {
        // Called from the image click listener and runs the superclass back handling.
        super.onBackPressed();
    }
}
