/*
 * A modal dialog that shows the whole seconds left. show starts a CountDownTimer that ticks every
 * second, and each tick rewrites the text. On finish, the dialog shows an interstitial with the
 * backup ad id and closes itself. dismiss always cancels the timer, so closing early never leads
 * to the ad.
 */
package c.color.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.coloring.tm.monetize.MediationCaller;
import android.os.CountDownTimer;
import android.widget.TextView;

import app.ads.AdConfig;
import app.store.billing.InterstitialAds;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Shown when the user comes back to the app: counts down the seconds, then shows the interstitial
 * and closes. Back does not close it.
 */
public class CountdownDialog extends Dialog {
    public final Activity activity;
    public final TextView messageView;
    public final CountDownTimer timer;

    public CountdownDialog(final Activity activity, int millis) {
        super(activity, R.style.ah);
        this.activity = activity;
        setContentView(R.layout.bd);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.mu);
        // The text is set before the first tick so the label is never blank.
        showSeconds(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // No ad is shown for an activity that is finishing, but the dialog is still
                // dismissed.
                if (!activity.isFinishing()) {
                    InterstitialAds.showInterstitial(activity, AdConfig.bannerIdBackup, new MediationCaller());
                }
                dismiss();
            }
        };
    }

    public final void showSeconds(long millis) {
        // Rounds up so the label never reads 0 while time remains. 4001 ms gives (4001 + 999) /
        // 1000 = 5, and 1 ms gives 1.
        messageView.setText(activity.getString(R.string.ad_countdown, (int) ((millis + 999) / 1000)));
    }

    @Override
    public void show() {
        super.show();
        timer.start();
    }

    @Override
    public void dismiss() {
        timer.cancel();
        super.dismiss();
    }
}
