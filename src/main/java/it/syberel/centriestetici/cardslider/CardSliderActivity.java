/*
 * Collects the sections in AppData whose menuCode equals the launching intent's "codMen" extra and
 * shows them as cards in a RecyclerView paged by the card-slider layout manager and snap helper. A
 * TextSwitcher above the cards shows the title of the card at currentPosition. switchToPosition
 * animates that title change, choosing the slide direction by comparing the new position with the
 * previous one. CardClickListener scrolls to cards after the active one and calls
 * switchToPosition. A tap on the active card opens its section's first item with a shared-element
 * transition.
 */
package it.syberel.centriestetici.cardslider;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;

import app.ui.AppData;
import app.ui.ListItem;
import app.ui.Section;
import app.ui.SectionItem;

import base.BaseActivity;

import it.syberel.bva.R;
import it.syberel.centriestetici.SectionItemDettaglio;

import adapter.CardSliderScrollListener;
import adapter.CardsAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows as cards every section whose menuCode equals the "codMen" extra, with a text switcher showing
 * the title of the focused card.
 */
public class CardSliderActivity extends BaseActivity {



    public RecyclerView recyclerView;
    public TextSwitcher textSwitcher;
    public ArrayList<Section> selectedSections = new ArrayList<Section>();
    /**
     * Starts at 0, matching the first card whose title onCreate puts in the switcher, and
     * switchToPosition compares each new position against it.
     */
    public int currentPosition;

    public ArrayList<ListItem> cards = new ArrayList<ListItem>();
    /**
     * The adapter is built with the cards list while it is still empty, and onCreate fills that
     * list before setAdapter.
     */
    public final CardsAdapter adapter = new CardsAdapter(this, cards, new CardClickListener());
    public CardSliderLayoutManager layoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardslider_activity);

        // If the extra is absent, cod is -1 and only sections whose menuCode is -1 are picked.
        int cod = getIntent().getIntExtra("codMen", -1);
        boolean ascending = true;

        // When several matching sections carry different ascending flags, the last match in
        // AppData order decides.
        for (Section section : AppData.instance.sectionGroups) {
            if (section.menuCode == cod) {
                selectedSections.add(section);
                ascending = section.ascending;
            }
        }

        // Sorting happens only when that last match is not ascending; otherwise the AppData order
        // is kept.
        if(!ascending)
            Collections.sort(selectedSections, Section.BY_SORT_KEY_DESC);

        cards.addAll(selectedSections);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.addOnScrollListener(new CardSliderScrollListener(this));
        // The cast requires the RecyclerView in cardslider_activity to be set up with a
        // CardSliderLayoutManager, or a ClassCastException is thrown here.
        layoutManager = (CardSliderLayoutManager) recyclerView.getLayoutManager();
        new CardSnapHelper().attachToRecyclerView(recyclerView);

        TextView tv = findViewById(R.id.tv_country_1);
        tv.setX(getResources().getDimensionPixelSize(R.dimen.left_offset));
        tv.setText(getIntent().getStringExtra("title"));

        textSwitcher = findViewById(R.id.ts_place);
        textSwitcher.setFactory(new TextViewFactory());

        // At least one section must match the menu code, since card 0 is read to set the first
        // title.
        Section section = (Section)cards.get(0);
        textSwitcher.setCurrentText(section.title);

    }

    public void switchToPosition(int position) {
        final int[] inAndOutAnimations = {R.anim.slide_in_top, R.anim.slide_out_bottom};

        // Moving to a lower position than the current one swaps to slide-in-bottom and
        // slide-out-top; an equal or higher position keeps slide-in-top and slide-out-bottom.
        final boolean isAfter = position < currentPosition;

        if (isAfter) {
            inAndOutAnimations[0] = R.anim.slide_in_bottom;
            inAndOutAnimations[1] = R.anim.slide_out_top;
        }

        textSwitcher.setInAnimation(this, inAndOutAnimations[0]);
        textSwitcher.setOutAnimation(this, inAndOutAnimations[1]);

        // The modulo keeps the index inside the list; for example, position 5 with 3 cards reads
        // card 2, while any position below the size is used unchanged.
        Section section = (Section)cards.get(position % cards.size());
        textSwitcher.setText(section.title);

        // Stored only after the animations are chosen, so the next call compares against this
        // position.
        currentPosition = position;
    }

    public class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();

            // Clicks are ignored while a smooth scroll is running, so a tap during the slide
            // neither opens a card nor starts a second scroll.
            if (lm.isSmoothScrolling()) {
                return;
            }

            final int activeCardPosition = lm.getActiveCardPosition();
            if (activeCardPosition == RecyclerView.NO_POSITION) {
                return;
            }

            // A click on a card before the active one matches neither branch below, so nothing
            // happens.
            final int clickedPosition = recyclerView.getChildAdapterPosition(view);
            if (clickedPosition == activeCardPosition) {
                final Intent intent = new Intent(CardSliderActivity.this, SectionItemDettaglio.class);
                Section section = (Section)cards.get(activeCardPosition % cards.size());
                // Only the section's first item is passed on, so the section must hold at least
                // one item.
                SectionItem sectionItem = section.items.get(0);
                intent.putExtra("SectionItem", sectionItem);
                final CardView cardView = (CardView) view;


                // The card's last child is the view handed to the scene transition under the name
                // "shared".
                final View sharedView = cardView.getChildAt(cardView.getChildCount() - 1);
                final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(CardSliderActivity.this, sharedView, "shared");
                startActivity(intent, options.toBundle());
            } else if (clickedPosition > activeCardPosition) {
                recyclerView.smoothScrollToPosition(clickedPosition);
                switchToPosition(clickedPosition);
            }
        }
    }

    /**
     * Builds the TextViews that the switcher alternates between, each styled with PlaceTextView.
     */
    public class TextViewFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            final TextView tv = new TextView(CardSliderActivity.this);
            tv.setTextAppearance(R.style.PlaceTextView);
            return tv;
        }

    }

}
