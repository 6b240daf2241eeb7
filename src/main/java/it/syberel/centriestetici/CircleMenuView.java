/*
 * Draws a floating centre button in a FrameLayout, with item buttons and labels that are added to
 * the public lists and sit around it. Every item is laid out on the centre. Opening and closing
 * only animate scale: a translation places each button on a ring of the set distance, and its
 * pivot is moved back to the centre, so items seem to grow out of the centre button. The centre
 * button's taps go to a CircleMenuClickListener given this view and a MenuAnimationListener. Taps
 * on items reach the EventListener as the button's index through ItemClickListener and
 * ItemLongClickListener.
 */
package it.syberel.centriestetici;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.CircleMenuClickListener;
import app.ui.FabPivotListener;
import app.ui.TextPivotListener;

import it.syberel.bva.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle menu: a centre button that opens and closes a ring of item buttons, each with its
 * label under it. MenuActivity adds the items; the listener hears their taps.
 */
public class CircleMenuView extends FrameLayout {
    /** Size in dp of an item button. */
    public static int itemSize = 56;

    /**
     * Buttons and labels are matched by index, so label i is placed under button i; a button with
     * no label at its index is animated alone.
     */
    public List<FloatingActionButton> menuButtons = new ArrayList<>();
    public List<TextView> menuLabels = new ArrayList<>();
    public EventListener listener;
    public boolean animating;
    public boolean opened;
    public long openDuration = 500;
    public long closeDuration = 500;
    public final FloatingActionButton menuButton;
    /**
     * Used directly as a translation, so it is in pixels; until setDistance is called it stays 0,
     * which leaves every item on the centre.
     */
    private float distance;
    private int iconMenu = R.drawable.circle_menu_open;
    private int iconClose = R.drawable.circle_menu_close;

    /**
     * What the menu tells its owner.
     */
    public static abstract class EventListener {
        /**
         * Every callback defaults to doing nothing, so a listener overrides only those it needs.
         */
        public void onAnimationStart(boolean opened) {
        }

        public void onButtonClick(CircleMenuView view, int index) {
        }

        /**
         * Unless overridden, a long press is reported as a plain click on the same index.
         */
        public void onButtonLongClick(CircleMenuView view, int index) {
            onButtonClick(view, index);
        }
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuButton = new FloatingActionButton(context, null);
        menuButton.setImageResource(iconMenu);
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        menuButton.setOnClickListener(new CircleMenuClickListener(this, new MenuAnimationListener(this)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays out all children first; the loop then re-centres only the items,
        // leaving the centre button where Gravity.CENTER put it. For a 300 by 300 view and a 112
        // px button, cx is 150, so the button spans 94 to 206.
        super.onLayout(changed, left, top, right, bottom);
        // The items sit on the centre; the animators move them out onto the ring.
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        for (View child : items()) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }

    private List<View> items() {
        List<View> views = new ArrayList<>();
        views.addAll(menuButtons);
        views.addAll(menuLabels);
        return views;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * While the menu is open the new icon is only stored; ringAnimator shows it when the closing
     * animator is built.
     */
    public void setIconMenu(int iconMenu) {
        this.iconMenu = iconMenu;
        if (!opened)
            menuButton.setImageResource(iconMenu);
    }

    public void setIconClose(int iconClose) {
        this.iconClose = iconClose;
        if (opened)
            menuButton.setImageResource(iconClose);
    }

    /** Closes the ring at once and grows it in again around the centre button. */
    public void animateShow() {
        // Scaling every item to zero hides the ring at once, and the flags are reset to closed and
        // idle so the click that follows starts from a closed menu.
        for (View item : items()) {
            item.setScaleX(0f);
            item.setScaleY(0f);
        }
        opened = false;
        animating = false;
        menuButton.setImageResource(iconMenu);
        menuButton.performClick();
    }

    public void closeMenu() {
        // Closing goes through the same click path as a tap on the centre button, and does nothing
        // when the menu is already closed.
        if (opened)
            menuButton.performClick();
    }

    /** Grows the items out of the centre onto the ring. */
    public static Animator openAnimator(CircleMenuView view) {
        return view.ringAnimator(true);
    }

    /** Shrinks the items back into the centre. */
    public static Animator closeAnimator(CircleMenuView view) {
        return view.ringAnimator(false);
    }

    private Animator ringAnimator(boolean open) {
        // The centre icon switches when the animator is built, not when it starts running.
        menuButton.setImageResource(open ? iconClose : iconMenu);
        float from = open ? 0f : 1f;
        float to = open ? 1f : 0f;
        List<Animator> animators = new ArrayList<>();
        int count = menuButtons.size();
        for (int i = 0; i < count; i++) {
            // Items are spread evenly, starting straight up. With four items the angles are -90,
            // 0, 90 and 180 degrees, so the items go up, right, down and left, since screen y
            // grows downward. With no items the loop never runs and the set is empty.
            double angle = Math.toRadians(360.0 * i / count - 90);
            float dx = (float) (distance * Math.cos(angle));
            float dy = (float) (distance * Math.sin(angle));
            FloatingActionButton button = menuButtons.get(i);
            button.setTranslationX(dx);
            button.setTranslationY(dy);
            // scaled around the centre of the ring, so the item grows out of the centre button
            button.setPivotX(button.getWidth() / 2f - dx);
            button.setPivotY(button.getHeight() / 2f - dy);
            Animator buttonAnimator = scale(button, from, to);
            // The listener is given the button's own centre as its pivot.
            buttonAnimator.addListener(new FabPivotListener(button, button.getWidth() / 2f, button.getHeight() / 2f));
            animators.add(buttonAnimator);
            // This check allows fewer labels than buttons.
            if (i < menuLabels.size()) {
                TextView label = menuLabels.get(i);
                // The label's centre sits half a button plus half a label below the button's
                // centre, so its top edge touches the button's bottom. For example, dy 0 with a
                // 112 px button and a 40 px label gives 76.
                float labelDy = dy + button.getHeight() / 2f + label.getHeight() / 2f;
                label.setTranslationX(dx);
                label.setTranslationY(labelDy);
                label.setPivotX(label.getWidth() / 2f - dx);
                label.setPivotY(label.getHeight() / 2f - labelDy);
                Animator labelAnimator = scale(label, from, to);
                labelAnimator.addListener(new TextPivotListener(label, label.getWidth() / 2f, label.getHeight() / 2f));
                animators.add(labelAnimator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        // All buttons and labels scale at the same time rather than one after another.
        set.playTogether(animators);
        return set;
    }

    private static Animator scale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to), ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return set;
    }

    /** Tells the listener which item was tapped. */
    public final class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // indexOf matches by identity, since View does not override equals; a view that is not
            // one of the item buttons gives -1, and nothing is reported.
            int index = menuButtons.indexOf(view);
            if (listener != null && index >= 0)
                listener.onButtonClick(CircleMenuView.this, index);
        }
    }

    /** Tells the listener which item was held. */
    public final class ItemLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            int index = menuButtons.indexOf(view);
            if (listener != null && index >= 0)
                listener.onButtonLongClick(CircleMenuView.this, index);
            // Returning true consumes the long press, so no click is reported after it.
            return true;
        }
    }
}
