package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * DialogInterface.OnShowListener for AlertDialog
 * Sets the text color of the positive and negative buttons
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Negative button
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                AppData.instance.accentColor);
        // Positive button
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                AppData.instance.accentColor);
    }
}
