/*
 * Supplies the card slider's RecyclerView with one inflated card per entry of the list it is
 * given, each loading the image of the Section at that position. Every card gets the same tap
 * listener passed in at construction.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ListItem;
import app.ui.Section;
import app.ui.UiUtils;

import it.syberel.bva.R;
import it.syberel.centriestetici.cardslider.CardSliderActivity;

import java.util.ArrayList;

/**
 * The cards of the card slider: each shows its section's image, with an overlay that the
 * view updater fades as the card moves.
 */
public final class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardHolder> {
    private final CardSliderActivity activity;
    /**
     * The adapter keeps this list itself, so its size is the card count, and every entry must be a
     * Section because binding casts it.
     */
    private final ArrayList<ListItem> cards;
    private final View.OnClickListener listener;

    public CardsAdapter(CardSliderActivity activity, ArrayList<ListItem> cards, View.OnClickListener listener) {
        this.activity = activity;
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(activity).inflate(R.layout.cardslider_card, parent, false);
        // The listener is set once when a card is created, not when it is bound, so it has to find
        // out which card was tapped from the view it receives.
        card.setOnClickListener(listener);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Section section = (Section) cards.get(position);
        UiUtils.loadImageSized(activity, holder.poster, section.imageUrl, 0, 0);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static final class CardHolder extends RecyclerView.ViewHolder {
        /**
         * The poster view is looked up once per holder, so binding a recycled card does not search
         * its view tree again.
         */
        public final ImageView poster;

        public CardHolder(View card) {
            super(card);
            poster = card.findViewById(R.id.cardPoster);
        }
    }
}
