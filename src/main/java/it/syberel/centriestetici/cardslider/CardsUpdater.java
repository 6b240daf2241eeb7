/*
 * After the library's default update, each card with a negative slideOffset is made fully opaque,
 * and the alpha the default set is reused to fade its content (child 1) against its poster (child
 * 0); every other card hides the content and shows the poster in full.
 */
package it.syberel.centriestetici.cardslider;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.ramotion.cardslider.DefaultViewUpdater;

public class CardsUpdater extends DefaultViewUpdater {

    @Override
    public void updateView(View card, float slideOffset) {
        super.updateView(card, slideOffset);

        // Each card must be a CardView with at least two children.
        final CardView cardView = (CardView) card;
        final View cardContent = cardView.getChildAt(1);
        final View cardPoster = cardView.getChildAt(0);

        if (slideOffset < 0) {
            // For example, an alpha of 0.4 from the default update gives the content 0.5 and the
            // poster 0.7.
            final float outset = card.getAlpha();
            card.setAlpha(1f);
            cardContent.setAlpha(0.9f - outset);
            cardPoster.setAlpha(0.3f + outset);
        } else {
            cardContent.setAlpha(0f);
            cardPoster.setAlpha(1f);
        }

    }

}
