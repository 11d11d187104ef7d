/*
 * Load callback used when the rewarded video was not ready at prompt time. Once the ad has loaded
 * it is shown. On failure the user sees a toast and a new load starts.
 */
package app.gallery;

import android.widget.Toast;

import app.ads.AdConfig;
import app.dialog.AdCallback;
import app.store.billing.InterstitialAds;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class VideoAdListener implements AdCallback.AdLoadCallback {
    public final GalleryAdapter owner;
    public final String itemId;
    public final String flag;

    public VideoAdListener(GalleryAdapter adapter, String itemId, String flag) {
        owner = adapter;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onLoadFailed() {
        app.game.util.AppUtils.logEvent("pic_video_fail", "ad load failed:" + AdConfig.interstitialId);
        Toast.makeText(owner.activity, R.string.video_loading, Toast.LENGTH_LONG).show();
        InterstitialAds.loadReward(owner.activity, AdConfig.interstitialId);
    }

    @Override
    public void onLoaded() {
        // The shown ad reports back to a RewardAdCaller, which opens the painting.
        InterstitialAds.showReward(owner.activity, AdConfig.interstitialId,
                new RewardAdCaller(owner, itemId, flag));
    }

    @Override
    public void onCancel() {
        app.game.util.AppUtils.logEvent("pic_video_popclose", AdConfig.interstitialId);
    }
}
