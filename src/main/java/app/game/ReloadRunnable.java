/*
 * Wraps a request to load an interstitial ad for the play area so it can be posted and run later.
 */
package app.game;

import com.calvofen.jesus.PlayArea;

import app.store.billing.InterstitialAds;

public final class ReloadRunnable implements Runnable {
    public final PlayArea playArea;

    public ReloadRunnable(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public final void run() {
        InterstitialAds.loadInterstitial(playArea);
    }
}
