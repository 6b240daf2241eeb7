/*
 * A dialog button handler that closes the dialog and opens the system notification settings page
 * for the activity's own package, named through EXTRA_APP_PACKAGE.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import it.syberel.centriestetici.MenuActivity;

/**
 * Opens the app's notification settings from the dialog that asks to turn notifications on.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final MenuActivity activity;

    public SettingsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the settings page starts, so it is gone when the user
        // comes back.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
