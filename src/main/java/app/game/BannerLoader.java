package app.game;

import android.coloring.tm.monetize.APIMediation;
import android.view.View;

import app.ads.AdConfig;
import app.store.billing.BannerImpressionCaller;
import app.store.billing.InterstitialAds;
import app.game.util.AppUtils;
import app.game.util.Prefs;

import com.calvofen.jesus.PlayArea;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Runnable that loads the PlayArea banner ad, skipped when the
 * sp:remove:ads flag is set, and then calls InterstitialAds.loadReward
 * with the interstitial id.
 */
public final class BannerLoader implements Runnable {
    public final PlayArea playArea;

    public BannerLoader(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public final void run() {
        // A nonzero sp:remove:ads skips the banner. The loadReward call below runs either way.
        if (Prefs.getInt(playArea.getApplicationContext(), "sp:remove:ads", 0) == 0) {
            View view = playArea.findViewById(R.id.bw);
            if (view != null) {
                // The container is shown before the banner is placed in it.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                APIMediation.getIns().showBanner(playArea, R.id.bw, AppUtils.getBannerSize(playArea), AdConfig.rewardedId, new BannerImpressionCaller());
            }
        }

        InterstitialAds.loadReward(playArea, AdConfig.interstitialId);
    }
}
