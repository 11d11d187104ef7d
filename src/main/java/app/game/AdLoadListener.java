/*
 * Sets the launcher's mediation flag when an ad loads. If the launcher's loading flag is already
 * false, it stops the loading timer and posts message 7 itself instead of waiting for the timer.
 */
package app.game;

import android.coloring.tm.monetize.MediationCaller;

import app.game.util.AppUtils;

import com.calvofen.jesus.Launcher;

public class AdLoadListener extends MediationCaller{
    public final Launcher launcher;
    public AdLoadListener(Launcher launcher){
        this.launcher = launcher;
    }


    @Override
    public void onAdLoaded(String adId) {
        // The parent's handling runs before the launcher's state is touched.
        super.onAdLoaded(adId);
        launcher.mediationEnabled = true;
        AppUtils.log("onAdLoaded   adLoaded:" + launcher.mediationEnabled + " hasEnterTimerFinish:" + launcher.loading);
        // When loading is false, the loading timer is cancelled, then message 7 is sent.
        if(!launcher.loading){
            launcher.loadingTimer.cancel();
            launcher.handler.sendEmptyMessage(7);
        }
    }

}
