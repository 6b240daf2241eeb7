/*
 * Opens or closes a CircleMenuView on click. When the menu is open it picks the close animator and
 * closeDuration, otherwise the open animator and openDuration, then attaches the shared listener
 * and starts the animation.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.syberel.centriestetici.CircleMenuView;
import it.syberel.centriestetici.MenuAnimationListener;

public final class CircleMenuClickListener implements View.OnClickListener {
    public final CircleMenuView menu;
    public final AnimatorListenerAdapter listener;

    public CircleMenuClickListener(CircleMenuView menu, MenuAnimationListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while menu.animating is set.
        if (menu.animating) {
            return;
        }

        Animator animator = menu.opened ? CircleMenuView.closeAnimator(menu) : CircleMenuView.openAnimator(menu);
        animator.setDuration(menu.opened ? menu.closeDuration : menu.openDuration);
        animator.addListener(listener);
        animator.start();
    }
}
