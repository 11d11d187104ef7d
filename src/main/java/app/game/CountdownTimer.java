/*
 * Drives the launcher's loading progress bar on each tick. It posts message 7 to the launcher's
 * handler when the countdown ends, or sooner on a tick once mediation is enabled.
 */
package app.game;

import android.os.CountDownTimer;

import app.game.util.AppUtils;

import com.calvofen.jesus.Launcher;

public class CountdownTimer extends CountDownTimer {
    public final Launcher launcher;
    public final int countdownTotal;
    public CountdownTimer(Launcher launcher, long millisInFuture, long countDownInterval, int countdownTotal) {
        super(millisInFuture, countDownInterval);
        this.launcher = launcher;
        this.countdownTotal = countdownTotal;
    }

    @Override
    public void onFinish() {
        AppUtils.log("onFinish:" + launcher.mediationEnabled);
        launcher.handler.sendEmptyMessage(7);
    }

    @Override
    public void onTick(long remainTime) {
        // Cancels its own loading timer before sending message 7.
        if(launcher.mediationEnabled){
            launcher.loadingTimer.cancel();
            launcher.handler.sendEmptyMessage(7);
        }
        // Progress is the elapsed time. With countdownTotal 5000 and 3000 ms remaining, progress
        // is 2000.
        int progress = (int) (countdownTotal - remainTime);
        launcher.progressBar.setProgress(progress);
    }
}
