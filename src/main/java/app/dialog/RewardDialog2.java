/*
 * Full-screen offer dialog for a hint reward. onCreate inflates layout bi, shows or hides title vm
 * according to showTitle, dims the hg background, and lets a tap on it dismiss the dialog only
 * when cancelable is set. Tapping skip (vl) reports result 0. The claim button ba logs an event,
 * then either shows the rewarded ad with a RewardAdCallback or, if none is ready, shows a loading
 * toast and starts a load. reportResult dismisses the dialog and, when rewardCallback is set,
 * starts the play area's reward animation with 6 for a watched ad and 3 otherwise.
 */
package app.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.calvofen.jesus.item.AssetsItem;

import app.ads.AdConfig;
import app.analytics.AnalyticsHub;
import app.store.billing.InterstitialAds;
import app.game.HintPlayAreaCallback;
import tokyoghoul.anime.coloring.paint.by.number.R;

public class RewardDialog2 extends Dialog {
    public final Activity activity;
    public HintPlayAreaCallback rewardCallback;
    public TextView titleView;
    /**
     * Holds the last value passed to setCancelable and defaults to true; onCreate uses it to
     * decide whether a background tap closes the dialog.
     */
    public boolean cancelable = true;
    public boolean showTitle = false;

    public RewardDialog2(Activity activity, AssetsItem assetsItem, boolean isFirstTime)
    {
        super(activity, R.style.xp);
        this.activity = activity;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.bi);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.titleView = this.findViewById(R.id.vm);
        // showTitle must be set before the dialog is first shown; onCreate reads it once.
        if (showTitle) {
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        View background = findViewById(R.id.hg);
        // Drawable alpha runs from 0 to 255, so 80 leaves the background about 31% opaque.
        background.getBackground().setAlpha(80);
        findViewById(R.id.mb).setBackgroundResource(R.drawable.gp);
        ((ImageView)findViewById(R.id.f1)).setImageResource(R.drawable.lc);
        if (cancelable) {
            // A background tap only dismisses and does not call reportResult, so rewardCallback
            // starts no animation.
            background.setOnClickListener(view -> dismiss());
        }

        TextView skipButton = findViewById(R.id.vl);
        skipButton.setOnClickListener(view -> reportResult(RewardDialog2.this, 0));
        ((TextView)findViewById(R.id.f2)).setText(R.string.str_double_claim);
        View claimButton = findViewById(R.id.ba);
        LottieAnimationView rewardAnim = findViewById(R.id.vu);
        // When the vu animation ends, the fu animation starts and the claim button goes to
        // breathe, so the two animations play one after the other.
        rewardAnim.addAnimatorListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator)
            {
                ((LottieAnimationView)findViewById(R.id.fu)).playAnimation();
                b.a0.GameHelper.breathe(claimButton, 2500);
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationStart(final Animator animator) {
            }
        });
        rewardAnim.playAnimation();
        claimButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view) {
                AnalyticsHub.instance.logEvent("progress_reward_watch");
                // When no rewarded ad is ready, the tap only starts a load and the dialog stays
                // open; the user must tap again once the ad has loaded.
                if (!InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)) {
                    Toast.makeText(RewardDialog2.this.activity, R.string.video_loading, Toast.LENGTH_SHORT).show();
                    InterstitialAds.loadReward(RewardDialog2.this.activity, AdConfig.interstitialIdBackup);
                }
                else {
                    InterstitialAds.showReward(RewardDialog2.this.activity, AdConfig.interstitialIdBackup, new RewardAdCallback(RewardDialog2.this));
                }
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The value is stored after the super call for onCreate to read, so calling this after
        // onCreate has run does not add or remove the background listener.
        cancelable = flag;
    }

    // type 1: the rewarded video was watched, type 0: the reward was declined or not earned
    public static void reportResult(RewardDialog2 dialog, int type) {
        dialog.dismiss();
        // dismiss runs first, so the dialog closes even when no callback is set. Example: skip
        // gives type 0 and showRewardAnimation(1, 3); a watched ad gives type 1 and
        // showRewardAnimation(1, 6); any other type only dismisses.
        if (dialog.rewardCallback == null) return;
        HintPlayAreaCallback callback = dialog.rewardCallback;
        if (type == 1) callback.playArea.showRewardAnimation(1, 6);
        else if (type == 0) callback.playArea.showRewardAnimation(1, 3);
    }
}
