/*
 * Keeps a CircleMenuView's animating and opened flags in step with its animator, and shows the
 * last stored notice when the menu finishes opening in app mode 1. onAnimationStart marks the view
 * as animating and reports the state from before the change to the view's listener. onAnimationEnd
 * reads that same earlier state, acts on notices and then flips opened. The listener must be a
 * MainActivity.MenuListener for the notice step to work.
 */
package it.syberel.centriestetici;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;

import app.ui.AppData;
import app.ui.Notice;
import app.ui.UiUtils;

import java.util.ArrayList;

public final class MenuAnimationListener extends AnimatorListenerAdapter {
    public final CircleMenuView menuView;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Notices are checked only after an opening animation, which started with the menu closed.
        if (menuView.listener != null && !menuView.opened) {
            MainActivity.MenuListener listener = (MainActivity.MenuListener) menuView.listener;
            if (AppData.instance.appMode == 1) {
                // A notice with a message takes precedence over one with a URL. Either way, the
                // last entry of AppData.instance.notices is used, which is the list
                // RemoteDataLoader sorts by order.
                if (Notice.hasMessage(true, listener.activity)) {
                    ArrayList<Notice> noticeArrayList = AppData.instance.notices;
                    Notice notice = noticeArrayList.get(noticeArrayList.size() - 1);
                    UiUtils.showMessageDialog(listener.activity, notice.title, notice.message, false);
                } else {
                    if (Notice.hasUrl(true, listener.activity)) {
                        ArrayList<Notice> noticeArrayList = AppData.instance.notices;
                        Uri webpage = Uri.parse(noticeArrayList.get(noticeArrayList.size() - 1).url);
                        Intent siteIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        listener.outer.startActivity(siteIntent);
                    }
                }
            }
        }
        // Toggled only after the notice check, so that check sees the state from before this
        // animation.
        menuView.opened = !menuView.opened;
        menuView.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        menuView.animating = true;
        if (menuView.listener != null)
            menuView.listener.onAnimationStart(menuView.opened);
    }

    public MenuAnimationListener(CircleMenuView menuView) {
        this.menuView = menuView;
    }
}
