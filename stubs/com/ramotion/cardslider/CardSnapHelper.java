// Stand-in for Ramotion's card slider (not served by Maven Central): after a fling or a drag the
// row settles with a card at the active place.
package com.ramotion.cardslider;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof CardSliderLayoutManager))
            return super.findSnapView(layoutManager);
        int position = ((CardSliderLayoutManager) layoutManager).getActiveCardPosition();
        return position == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(position);
    }
}
