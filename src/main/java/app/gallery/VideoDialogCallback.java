/*
 * Receives the outcome of the reward-loading wait shown when no rewarded video was ready. When the
 * ad loads, it shows the ad with a RewardAdListener for the same item. When loading fails, it
 * logs, shows the video-loading toast and requests another load. A cancel is only logged.
 */
package app.gallery;

import android.widget.Toast;

import app.ads.AdConfig;
import app.dialog.AdCallback;
import app.game.util.AppUtils;
import app.store.billing.InterstitialAds;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class VideoDialogCallback implements AdCallback.AdLoadCallback {
    public final MyArtAdapter adapter;
    public final String itemId;
    public final String flag;

    public VideoDialogCallback(MyArtAdapter adapter, String itemId, String flag) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onLoadFailed() {
        AppUtils.logEvent("pic_video_fail", "ad load failed:" + AdConfig.interstitialId);
        Toast.makeText(adapter.activity, R.string.video_loading, Toast.LENGTH_LONG).show();
        InterstitialAds.loadReward(adapter.activity, AdConfig.interstitialId);
    }

    @Override
    public void onLoaded() {
        InterstitialAds.showReward(adapter.activity, AdConfig.interstitialId, new RewardAdListener(adapter, itemId, flag));
    }

    @Override
    public void onCancel() {
        AppUtils.logEvent("pic_video_popclose", AdConfig.interstitialId);
    }
}
