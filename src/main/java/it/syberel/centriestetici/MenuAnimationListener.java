package it.syberel.centriestetici;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;

import app.ui.AppData;
import app.ui.AppUtils;
import app.ui.Notice;

import java.util.ArrayList;

/**
 * Runs after each circle menu animation, and in layout mode 1 shows the newest notice as a dialog
 * or opens its link.
 */
public final class MenuAnimationListener extends AnimatorListenerAdapter {
    public final CircleMenuView menuView;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Notices are checked only when the animation that just ended started with the flag false.
        if (menuView.listener != null && !menuView.animating) {
            MainActivity.MenuListener listener = (MainActivity.MenuListener) menuView.listener;
            if (AppData.instance.layoutMode == 1) {
                if (Notice.showsDialog(true, listener.activity)) {
                    ArrayList<Notice> noticeArrayList = AppData.instance.notices;
                    // The last list entry is used as the current notice, so the list must not be
                    // empty when a notice applies.
                    Notice notice = noticeArrayList.get(noticeArrayList.size() - 1);
                    AppUtils.showMessageDialog(listener.activity, notice.title, notice.message, false);
                } else {
                    if (Notice.opensLink(true, listener.activity)) {
                        ArrayList<Notice> noticeArrayList = AppData.instance.notices;
                        Uri webpage = Uri.parse(noticeArrayList.get(noticeArrayList.size() - 1).url);
                        Intent siteIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        listener.outer.startActivity(siteIntent);
                    }
                }
            }
        }
        // The flag flips on every end, so opening and closing animations take turns.
        menuView.animating = !menuView.animating;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (menuView.listener != null)
            menuView.listener.onAnimationStart(menuView.animating);
    }

    public MenuAnimationListener(CircleMenuView menuView) {
        this.menuView = menuView;
    }
}
