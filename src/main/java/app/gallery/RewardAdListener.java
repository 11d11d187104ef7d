/*
 * Callback for the rewarded video shown before a locked video painting opens. If it closes with
 * reward type 1, it marks the item unlocked, logs, reports 1 to the reward manager, and opens the
 * play screen as a gallery-video entry, which skips the interstitial. Any other reward type only
 * logs a cancel. A load error requests a new rewarded ad, so a later tap may find one ready.
 */
package app.gallery;

import android.coloring.tm.monetize.MediationCaller;

import app.ads.AdConfig;
import app.game.util.AppUtils;
import app.game.util.RewardManager;
import app.store.billing.InterstitialAds;

public class RewardAdListener extends MediationCaller {
    public final MyArtAdapter adapter;
    public final String itemId;
    public final String flag;

    public RewardAdListener(MyArtAdapter adapter, String itemId, String flag) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onAdClosed(String adId, int rewardType) {
        super.onAdClosed(adId, rewardType);
        if (rewardType == 1) {
            AppUtils.setVideoUnlocked(adapter.activity, itemId);
            AppUtils.logEvent("enter_by_reward");
            RewardManager.getInstance().update(1);
            MyArtAdapter.openWithAd(adapter, itemId, flag, true);
        } else {
            AppUtils.logEvent("pic_video_cancel", AdConfig.interstitialId);
        }
    }

    @Override
    public void onAdError(int code, String message) {
        super.onAdError(code, message);
        InterstitialAds.loadReward(adapter.activity, AdConfig.interstitialId);
    }

    @Override
    public void onAdImpression(String placementId) {
        super.onAdImpression(placementId);
        AppUtils.logEvent("pic_video_impression", AdConfig.interstitialId);
    }

    @Override
    public void onAdLoaded(String placementId) {
        super.onAdLoaded(placementId);
    }
}
