package app.ui;

import it.syberel.centriestetici.MenuActivity;
import com.nightonke.boommenu.BoomButtons.ButtonClickListener;

/**
 * Click listener of a menu button: clears the pending-confirmation flag and then opens the chosen
 * menu entry.
 */
public final class MenuNavigationCallback implements ButtonClickListener {
    public final MenuActivity activity;
    public final int color;
    public final MenuItem2 action;

    public MenuNavigationCallback(MenuActivity activity, int color, MenuItem2 action) {
        this.activity = activity;
        this.color = color;
        this.action = action;
    }

    @Override
    public void onConfirm() {
        // The flag is cleared before navigating, so a confirmation that opens another one is not
        // blocked.
        AppData.instance.confirmationPending = false;
        activity.openMenuItem(color, action);
    }
}
