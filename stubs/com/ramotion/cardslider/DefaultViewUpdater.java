// Stand-in for Ramotion's card slider (not served by Maven Central): shapes each card by its
// distance from the active place, in card widths: the active card whole, the next ones smaller,
// the ones sliding out to the left fading.
package com.ramotion.cardslider;

import android.view.View;

public class DefaultViewUpdater {

    public void updateView(View card, float position) {
        if (position < 0) {
            card.setAlpha(Math.max(0f, 1f + position));
            card.setScaleX(1f);
            card.setScaleY(1f);
        } else {
            float scale = Math.max(0.7f, 1f - 0.1f * position);
            card.setAlpha(1f);
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }
}
