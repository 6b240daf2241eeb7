/*
 * Keeps the shop page's boom menu button hidden while its buttons are on screen: it is hidden as
 * showing begins and shown again only once hiding has finished.
 */
package app;

import android.view.View;

import com.nightonke.boommenu.BoomCallbacks;

import it.syberel.centriestetici.MiniappActivity;

/**
 * Hides a shop page's menu button while its buttons show.
 */
public final class BoomListener extends BoomCallbacks {
    public final MiniappActivity activity;

    public BoomListener(MiniappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWillShow() {
        activity.boomMenuButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDidHide() {
        activity.boomMenuButton.setVisibility(View.VISIBLE);
    }
}
