package app.game;

import android.content.DialogInterface;

import app.store.billing.InterstitialAds;

import com.calvofen.jesus.AppSwitchManager;

/**
 * Dialog dismiss listener for AppSwitchManager.
 * If ads are not enabled, load the interstitial after the dialog closes.
 */
public final class AppSwitchDismissListener implements DialogInterface.OnDismissListener {
    public final AppSwitchManager switchManager;

    public AppSwitchDismissListener(AppSwitchManager appSwitchManager) {
        this.switchManager = appSwitchManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The interstitial loads only when the manager reports ads disabled, using the activity it
        // holds at dismiss time. Otherwise dismissing does nothing.
        if (!switchManager.isAdEnabled()) {
            InterstitialAds.loadInterstitial(switchManager.currentActivity);
        }
    }
}
