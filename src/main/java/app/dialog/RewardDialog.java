/*
 * Uses AdConfig.interstitialIdBackup both for the readiness check and for the video itself. Close
 * only dismisses. Confirm either starts a load and stays open, or closes and shows the video with
 * a MediationCaller that relays the close code.
 */
package app.dialog;

import android.app.Activity;
import android.coloring.tm.monetize.MediationCaller;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdConfig;
import app.store.billing.InterstitialAds;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Tip that offers a rewarded video. When the video is watched to the end, resultCallback gets
 * code 2; while no video is ready, a toast shows and one is loaded.
 */
public class RewardDialog extends BaseDialog {
    public final Activity activity;
    public final int messageRes;
    public ResultCallback resultCallback;

    public RewardDialog(Activity activity, int messageRes) {
        super(activity);
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        ((TextView) findViewById(R.id.ha)).setText(messageRes);
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> {
            if (!InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)) {
                Toast.makeText(activity, R.string.video_loading, Toast.LENGTH_SHORT).show();
                // Stays open after starting the load, so the user can tap confirm again once the
                // video is ready.
                InterstitialAds.loadReward(activity, AdConfig.interstitialIdBackup);
                return;
            }
            // Closed before showReward, so the dialog is no longer showing when the video starts.
            dismiss();
            InterstitialAds.showReward(activity, AdConfig.interstitialIdBackup, new MediationCaller() {
                @Override
                public void onAdClosed(String placementId, int code) {
                    super.onAdClosed(placementId, code);
                    // Only a close code of 1 reaches resultCallback, passed on as result 2 with
                    // the placement id. Any other code, or a null callback, reports nothing.
                    if (code == 1 && resultCallback != null) {
                        resultCallback.onResult(2, placementId);
                    }
                }
            });
        });
    }
}
