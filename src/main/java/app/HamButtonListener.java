/*
 * Binds one menu entry and the shop it belongs to when the button is built, and on confirm passes
 * both to the activity's handleMenuEntry, which does the work.
 */
package app;

import app.ui.MenuItem2;
import app.ui.MiniappItem;

import com.nightonke.boommenu.BoomButtons.ButtonClickListener;

import it.syberel.centriestetici.MiniappActivity;

/**
 * Runs the link of a shop page's menu button.
 */
public final class HamButtonListener implements ButtonClickListener {
    public final MiniappActivity activity;
    public final MenuItem2 item;
    public final MiniappItem miniappItem;

    public HamButtonListener(MiniappActivity activity, MenuItem2 item, MiniappItem miniappItem) {
        this.activity = activity;
        this.item = item;
        this.miniappItem = miniappItem;
    }

    @Override
    public void onConfirm() {
        activity.handleMenuEntry(item, miniappItem);
    }
}
