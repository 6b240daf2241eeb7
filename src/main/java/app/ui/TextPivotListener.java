/*
 * When an animation ends, moves the TextView's pivot to the stored point, so later scaling and
 * rotation of the view center on it.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class TextPivotListener extends AnimatorListenerAdapter {
    public final TextView textView;
    public final float pivotX, pivotY;

    public TextPivotListener(TextView textView, float pivotX, float pivotY) {
        this.textView = textView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        textView.setPivotX(pivotX);
        textView.setPivotY(pivotY);
    }
}
