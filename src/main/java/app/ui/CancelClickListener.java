package app.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog and resets the dialog state.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppData.instance.dialogState.setActive(false);
    }
}
