/*
 * Ad callback for the interstitial shown before a painting opens. It keeps the tapped painting's
 * id, flag and reward state, and opens the painting screen through the adapter once the ad closes.
 */
package app.gallery;

import android.coloring.tm.monetize.MediationCaller;

public class InterstitialAdCaller extends MediationCaller {
    public final GalleryAdapter owner;
    public final String itemId;
    public final String flag;
    public final boolean rewarded;

    public InterstitialAdCaller(GalleryAdapter adapter, String itemId, String flag, boolean rewarded) {
        owner = adapter;
        this.itemId = itemId;
        this.flag = flag;
        this.rewarded = rewarded;
    }

    @Override
    public void onAdClosed(String placementId, int code) {
        super.onAdClosed(placementId, code);
        app.game.util.AppUtils.logEvent("ad_interstitial_enter");
        // The screen opens whatever the close code is.
        owner.startPlayArea(itemId, flag, rewarded);
    }
}
