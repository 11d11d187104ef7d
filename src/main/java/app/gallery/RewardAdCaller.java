/*
 * Ad callback for the rewarded video that unlocks a video-tagged painting. On close it either
 * unlocks and opens the painting, or it logs a cancel.
 */
package app.gallery;

import android.coloring.tm.monetize.MediationCaller;

import app.ads.AdConfig;
import app.store.billing.InterstitialAds;

public class RewardAdCaller extends MediationCaller {
    public final GalleryAdapter owner;
    public final String itemId;
    public final String flag;

    public RewardAdCaller(GalleryAdapter adapter, String itemId, String flag) {
        owner = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onAdClosed(String placementId, int code) {
        super.onAdClosed(placementId, code);
        // Only close code 1 takes the unlock path. The painting is stored as unlocked, the reward
        // count is updated and openPainting runs with isReward true, which skips the interstitial.
        if (code == 1) {
            app.game.util.AppUtils.setVideoUnlocked(owner.activity, itemId);
            app.game.util.AppUtils.logEvent("enter_by_reward");
            app.game.util.RewardManager.getInstance().update(1);
            GalleryAdapter.openPainting(owner, itemId, flag, true);
        } else {
            app.game.util.AppUtils.logEvent("pic_video_cancel", AdConfig.interstitialId);
        }
    }

    @Override
    public void onAdError(int code, String error) {
        super.onAdError(code, error);
        // A failed ad starts a new reward load, so a later attempt may find one ready.
        InterstitialAds.loadReward(owner.activity, AdConfig.interstitialId);
    }

    @Override
    public void onAdImpression(String placementId) {
        super.onAdImpression(placementId);
        app.game.util.AppUtils.logEvent("pic_video_impression", AdConfig.interstitialId);
    }

    @Override
    public void onAdLoaded(String placementId) {
        super.onAdLoaded(placementId);
    }
}
