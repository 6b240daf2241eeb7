// Stand-in for Ramotion's card slider (not served by Maven Central): lays the cards in a row from
// the active place on the left and lets the view updater named by the layout's "viewUpdater"
// attribute shape each card as the row scrolls.
package com.ramotion.cardslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CardSliderLayoutManager extends LinearLayoutManager {
    private DefaultViewUpdater viewUpdater = new DefaultViewUpdater();

    public CardSliderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Lays out a plain row and reads only viewUpdater; Ramotion's manager positions and sizes
        // the cards itself from its cardWidth, activeCardLeft and cardsGap attributes.
        super(context, HORIZONTAL, false);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("viewUpdater".equals(attrs.getAttributeName(i))) {
                try {
                    viewUpdater = (DefaultViewUpdater) Class.forName(attrs.getAttributeValue(i)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("viewUpdater: " + attrs.getAttributeValue(i), e);
                }
            }
        }
    }

    /** The card at the active place, or RecyclerView.NO_POSITION with no cards. */
    public int getActiveCardPosition() {
        View active = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (active == null || Math.abs(getDecoratedLeft(child) - getPaddingLeft()) < Math.abs(getDecoratedLeft(active) - getPaddingLeft()))
                active = child;
        }
        return active == null ? RecyclerView.NO_POSITION : getPosition(active);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        updateViews();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        updateViews();
        return scrolled;
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, getDecoratedMeasuredWidth(child));
            viewUpdater.updateView(child, (getDecoratedLeft(child) - getPaddingLeft()) / (float) width);
        }
    }
}
