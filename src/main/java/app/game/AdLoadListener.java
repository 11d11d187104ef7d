package app.game;

import android.coloring.tm.monetize.MediationCaller;

import app.common.AppUtils;
import app.util.CountdownTimerBase;

import com.calvofen.jesus.Launcher;

/**
 * Mediation callback that records a loaded ad on the launcher.
 */
public class AdLoadListener extends MediationCaller{
    public final Launcher launcher;
    public AdLoadListener(Launcher launcher){
        this.launcher = launcher;
    }


    @Override
    public void onAdLoaded(String adId) {
        super.onAdLoaded(adId);
        launcher.mediationEnabled = true;
        AppUtils.log("onAdLoaded   adLoaded:" + launcher.mediationEnabled + " hasEnterTimerFinish:" + launcher.loading);
        // When loading is false, the loading timer is cancelled under its lock and its pending
        // message 1 is removed, then message 7 is sent.
        if(!launcher.loading){
            CountdownTimerBase timer = launcher.loadingTimer;
            synchronized (timer) {
                timer.cancelled = true;
                timer.handler.removeMessages(1);
            }
            launcher.handler.sendEmptyMessage(7);
        }
    }

}
