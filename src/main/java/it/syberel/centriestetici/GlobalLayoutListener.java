/*
 * One-shot layout callback: after the next global layout it unregisters itself, then animates the
 * shared circle menu into view.
 */
package it.syberel.centriestetici;

import android.view.ViewTreeObserver;

import app.ui.AppData;

public final class GlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
        AppData.instance.circleMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        AppData.instance.circleMenu.animateShow();
    }
}
