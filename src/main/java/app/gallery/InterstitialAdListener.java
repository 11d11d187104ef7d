/*
 * Mediation callback that resumes opening a painting once the interstitial shown before it closes.
 * On close it logs an entry event and starts the play screen through the adapter with the saved
 * item, flag and source.
 */
package app.gallery;

import android.coloring.tm.monetize.MediationCaller;

import app.game.util.AppUtils;

public class InterstitialAdListener extends MediationCaller {
    public final MyArtAdapter adapter;
    public final String itemId;
    public final String flag;
    public final boolean fromGalleryVideo;

    public InterstitialAdListener(MyArtAdapter adapter, String itemId, String flag, boolean fromGalleryVideo) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.flag = flag;
        this.fromGalleryVideo = fromGalleryVideo;
    }

    @Override
    public void onAdClosed(String placementId, int rewardType) {
        super.onAdClosed(placementId, rewardType);
        AppUtils.logEvent("ad_interstitial_enter");
        adapter.launchPlay(itemId, flag, fromGalleryVideo);
    }
}
