/*
 * Runs when the user confirms watching a video to unlock a painting. After logging, it shows the
 * rewarded ad at once if one is ready. Otherwise it opens a loading wait whose VideoDialogCallback
 * shows the ad once it loads. In both cases RewardAdListener finishes the flow.
 */
package app.gallery;

import app.ads.AdConfig;
import app.analytics.AnalyticsHub;
import app.dialog.BaseDialog;
import app.game.util.AppUtils;
import app.store.billing.InterstitialAds;

public class VideoPlayCallback implements BaseDialog.Callback {
    public final MyArtAdapter adapter;
    public final String itemId;
    public final String flag;

    public VideoPlayCallback(MyArtAdapter adapter, String itemId, String flag) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onConfirm() {
        AnalyticsHub.instance.logEventWithInfo("pic_video_click", AdConfig.interstitialId);
        if (InterstitialAds.isRewardReady(AdConfig.interstitialId)) {
            InterstitialAds.showReward(adapter.activity, AdConfig.interstitialId, new RewardAdListener(adapter, itemId, flag));
        } else {
            AppUtils.showRewardLoading(adapter.activity, AdConfig.interstitialId, new VideoDialogCallback(adapter, itemId, flag));
        }
    }
}
