/*
 * Follows the app's activities through lifecycle callbacks so that an ad can be shown when the
 * user comes back to the app. When an app activity starts while AdRunEnvironment's switch flag is
 * on and isAdEnabled holds, a CountdownDialog is shown and its dismissal goes to
 * AppSwitchDismissListener. Otherwise, an interstitial load is requested. HomeWatcherReceiver sets
 * the flag when ACTION_CLOSE_SYSTEM_DIALOGS arrives while an app activity is current, so a later
 * start can trigger the dialog. The single INSTANCE holds the shared state, and application must
 * be assigned before isAdEnabled can return true.
 */
package com.calvofen.jesus;

import android.app.Activity;
import android.app.Application;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import b.a0.GameHelper;
import androidx.lifecycle.LifecycleObserver;

import app.ads.AdConfig;
import app.game.AppSwitchDismissListener;
import app.store.billing.InterstitialAds;
import c.color.main.dialog.CountdownDialog;

public class AppSwitchManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final AppSwitchManager INSTANCE = new AppSwitchManager();
    /**
     * The most recently started or resumed activity. It is cleared only when that same activity is
     * destroyed.
     */
    public Activity currentActivity;
    /**
     * Any activity, app or not, while it is resumed. Any pause or stop clears it, whichever
     * activity that is.
     */
    public Activity resumedActivity;
    public Application application;
    /**
     * Holds a receiver instance. Being an inner class, it reads this manager's currentActivity.
     */
    public HomeWatcherReceiver homeWatcher;

    public AppSwitchManager() {
    }

    public boolean isAdEnabled() {
        if (application == null) return false;
        // False until application is set. After that it needs an interstitial ready for
        // AdConfig.bannerIdBackup and GameHelper.isVip(application) to be false.
        return InterstitialAds.isInterstitialReady(AdConfig.bannerIdBackup) && !GameHelper.isVip(application);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity is cleared; a newer one that is still alive stays.
        if (GameHelper.isAppActivity(activity) && activity == currentActivity) currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        // Activities that GameHelper.isAppActivity rejects update resumedActivity but not
        // currentActivity.
        if(!GameHelper.isAppActivity(activity)) return;
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Set for every started activity, even one that GameHelper.isAppActivity rejects below.
        currentActivity = activity;
        try {
            GameHelper.log("onActivityStarted:" + activity + ", switchEnable:" + AdRunEnvironment.adSwitchEnable());
            // An activity that is not an app activity returns here, and no ad work happens for it.
            if(!GameHelper.isAppActivity(activity)) return;
            currentActivity = activity;
            if (AdRunEnvironment.adSwitchEnable() && isAdEnabled()) {
                // Showing a dialog on a finishing or destroyed activity would fail because its
                // window is gone.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    CountdownDialog timerDialog = new CountdownDialog(currentActivity, 2000);
                    timerDialog.setOnDismissListener(new AppSwitchDismissListener(this));
                    timerDialog.show();
                }
                // Returns even when the dialog was skipped, so no load is requested in that case.
                return;
            }
            // Reached when the switch is off or no ad is enabled. A load is requested only when
            // isAdEnabled is false, so an interstitial that is already ready is not loaded again.
            if (!isAdEnabled()) {
                InterstitialAds.loadInterstitial(currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityStopped(Activity activity) {
         resumedActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Android broadcasts this action when system dialogs are closed, for example when the
            // Home key is pressed.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                GameHelper.log("HomeWatcherReceiver:" + currentActivity);
                if(!GameHelper.isAppActivity(currentActivity)) return;
                // Arms the switch so that the next onActivityStarted for an app activity can show
                // the countdown dialog. Message 1005 in Completed turns it off again.
                AdRunEnvironment.setAdSwitchEnable(true);
            }
        }
    }
}
