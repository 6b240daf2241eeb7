/*
 * When an animation ends, moves the floating action button's pivot to the stored coordinates, so
 * later scaling and rotation of the button center on that point.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabPivotListener extends AnimatorListenerAdapter {
    public final FloatingActionButton button;
    public final float pivotX, pivotY;

    public FabPivotListener(FloatingActionButton  button, float pivotX, float pivotY) {
        this.button = button;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        button.setPivotX(pivotX);
        button.setPivotY(pivotY);
    }
}
