/*
 * Reacts when a card slider scroll comes to rest: reads the card the activity's layout manager
 * holds at the active place and asks the activity to switch to it when that card is new.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import it.syberel.centriestetici.cardslider.CardSliderActivity;

/**
 * Shows the title of the card that a scroll leaves at the active place.
 */
public final class CardSliderScrollListener extends RecyclerView.OnScrollListener {
    private final CardSliderActivity activity;

    public CardSliderScrollListener(CardSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state is checked, so a drag or fling in progress never switches on the
        // cards it passes.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int position = activity.layoutManager.getActiveCardPosition();
            // NO_POSITION means no card is at the active place, and an equal position means the
            // title already matches, so neither case calls switchToPosition.
            if (position != RecyclerView.NO_POSITION && position != activity.currentPosition)
                activity.switchToPosition(position);
        }
    }
}
