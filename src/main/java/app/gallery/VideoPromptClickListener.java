/*
 * Confirm handler of the video prompt dialog, which starts the rewarded video for the tapped
 * painting.
 */
package app.gallery;

import app.ads.AdConfig;
import app.analytics.AnalyticsHub;
import app.dialog.BaseDialog;
import app.store.billing.InterstitialAds;

public class VideoPromptClickListener implements BaseDialog.Callback {
    public final GalleryAdapter owner;
    public final String itemId;
    public final String flag;

    public VideoPromptClickListener(GalleryAdapter adapter, String itemId, String flag) {
        owner = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onConfirm() {
        AnalyticsHub.instance.logEventWithInfo("pic_video_click", AdConfig.interstitialId);
        // A ready reward ad is shown at once with a RewardAdCaller. Otherwise the loading screen
        // is shown, and VideoAdListener shows the ad when loading finishes or reports the failure.
        if (InterstitialAds.isRewardReady(AdConfig.interstitialId)) {
            InterstitialAds.showReward(owner.activity, AdConfig.interstitialId,
                    new RewardAdCaller(owner, itemId, flag));
        } else {
            app.game.util.AppUtils.showRewardLoading(owner.activity, AdConfig.interstitialId,
                    new VideoAdListener(owner, itemId, flag));
        }
    }
}
