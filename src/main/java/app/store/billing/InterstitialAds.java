/*
 * Static helpers that sit over the mediation SDK for interstitial and rewarded ads. They skip all
 * loading for VIP users. Failed loads are retried through shared counters that reset on a
 * successful load. showInterstitial stores the caller's callback in interstitialCaller, and the
 * load wrapper's close handler forwards to it, stamps lastInterstitialTime for the 25-second gap
 * in canShowInterstitial, clears it, and reloads. So a show only updates the gap timer when the ad
 * came from loadInterstitialWithRetry.
 */
package app.store.billing;

import android.app.Activity;
import android.coloring.tm.monetize.APIMediation;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.coloring.tm.monetize.MediationCaller;
import android.content.Context;

import app.ads.AdConfig;
import app.ads.AppConfig;

import b.a0.GameHelper;

public class InterstitialAds {

 /**
  * This is set by showInterstitial and cleared on close, so each show is notified once.
  */
 public static MediationCaller interstitialCaller;

 /**
  * This counter is shared by every interstitial placement and reset to 0 on any successful load.
  */
 public static int interstitialRetryCount;

 /**
  * RewardRetryCaller increments and resets this counter.
  */
 public static int rewardRetryCount;

 /**
  * Holds epoch milliseconds. It starts at 0, so the first interstitial passes the time check.
  */
 public static long lastInterstitialTime;

 public static int pendingRetries;

 public static boolean canShowInterstitial(String placement, Context context) {
  // at least 25 seconds must pass between two interstitials
  boolean enoughTime = (System.currentTimeMillis() - lastInterstitialTime) / 1000 >= 25;
  AppConfig.getInstance();
  // Integer division matters here: 24,999 ms gives 24 and returns false, while 25,000 ms gives 25
  // and passes. The ad must also be loaded and the user must not be VIP.
  return enoughTime && isInterstitialReady(placement) && !GameHelper.isVip(context);
 }

 public static boolean isRewardReady(String placement) {
  return APIMediation.getIns().isRewardedVideoAvailable(placement);
 }

 public static boolean isInterstitialReady(String placement) {
  return APIMediation.getIns().isInterstitialLoaded(placement);
 }

 public static void loadInterstitial(Activity activity) {
  // Retries are turned on and no callback is passed.
  loadInterstitialWithRetry(activity, AdConfig.bannerIdBackup, true, null);
 }

 public static void loadInterstitialWithRetry(final Activity activity, final String placement, final boolean retry, final MediationCaller callback) {
  if (GameHelper.isVip(activity)) return;
  APIMediation.getIns().loadInterstitial(activity, 0, placement, new MediationCaller() {
   @Override
   public void onAdError(int error, String message) {
    // Retries run while the count is 0 through 10, which allows 11 retries after the first
    // failure. Only once they are used up, or when retry is false, does the error reach the
    // callback.
    if (retry && interstitialRetryCount <= 10) {
     interstitialRetryCount++;
     loadInterstitialWithRetry(activity, placement, true, callback);
    } else if (callback != null) {
     callback.onAdError(error, message);
    }
   }

   @Override
   public void onAdClosed(String placementId, int reward) {
    super.onAdClosed(placementId, reward);
    if (callback != null) {
     callback.onAdClosed(placementId, reward);
    }
    if (interstitialCaller != null) {
     interstitialCaller.onAdClosed(placementId, reward);
     lastInterstitialTime = System.currentTimeMillis();
     interstitialCaller = null;
    }
    // The reload uses the placement that the close event reported.
    if (retry) {
     loadInterstitialWithRetry(activity, placementId, true, callback);
    }
   }

   @Override
   public void onAdImpression(String placement) {
    super.onAdImpression(placement);
    if (interstitialCaller != null) {
     interstitialCaller.onAdImpression(placement);
    }
   }

   @Override
   public void onAdLoaded(String slot) {
    super.onAdLoaded(slot);
    interstitialRetryCount = 0;
    if (callback != null) {
     callback.onAdLoaded(slot);
    }
   }

  });
 }

 public static void loadReward(Activity activity, String placement) {
  if (GameHelper.isVip(activity)) return;
  APIMediation.getIns().loadReward(placement, 0, activity, new RewardRetryCaller(true, activity, 0, placement));
 }

 public static void showInterstitial(Activity activity, String placement, MediationCaller callback) {
  // The callback is stored before showing, so the load wrapper can forward impression and close
  // events to it.
  interstitialCaller = callback;
  AdRunEnvironment.setAdSwitchEnable(false);
  APIMediation.getIns().showInterstitial(activity, placement);
 }

 public static void showReward(final Activity hostActivity, String placement, final MediationCaller callback) {
  AdRunEnvironment.setAdSwitchEnable(false);
  APIMediation.getIns().showReward(hostActivity, placement, new MediationCaller() {

   @Override
   public void onAdClosed(String placementId, int reward) {
    super.onAdClosed(placementId, reward);
    if (callback != null) {
     callback.onAdClosed(placementId, reward);
    }
   }

   @Override
   public void onAdError(int code, String reason) {
    if (callback != null) {
     callback.onAdError(code, reason);
    }
   }

   @Override
   public void onAdImpression(String placementId) {
    super.onAdImpression(placementId);
    if (callback != null) {
     callback.onAdImpression(placementId);
     // The next reward is preloaded with delay 2000, but only after an impression that has a
     // callback and only for non-VIP users.
     if (! GameHelper.isVip(hostActivity)) {
      APIMediation.getIns().loadReward(placementId, 2000, hostActivity, new RewardRetryCaller(true, hostActivity, 2000, placementId));
     }
    }
   }

  });
 }

}
