/*
 * Callback for rewarded-ad loads that reloads the same placement with the same delay after each
 * error. It shares InterstitialAds.rewardRetryCount as its retry budget, and a successful load
 * resets that count.
 */
package app.store.billing;

import android.app.Activity;
import android.coloring.tm.monetize.APIMediation;
import android.coloring.tm.monetize.MediationCaller;

import b.a0.GameHelper;

public class RewardRetryCaller extends MediationCaller {

 public final boolean retryEnabled;

 public final Activity activity;

 public final int retryDelay;

 public final String placement;

 public RewardRetryCaller(boolean retry, Activity host, int delay, String placementKey) {
  super();
  retryEnabled = retry;
  activity = host;
  retryDelay = delay;
  placement = placementKey;
 }

 @Override
 public void onAdError(int errorCode, String errorMessage) {
  // Retries run while the count is at most 10. The count still rises for VIP users, even though no
  // load is made for them.
  if (retryEnabled && InterstitialAds.rewardRetryCount <= 10) {
   InterstitialAds.rewardRetryCount++;
   if (! GameHelper.isVip(activity)) {
    // Every retry gets a new caller with retries enabled, so the shared counter is the only thing
    // that limits the chain.
    APIMediation.getIns().loadReward(placement, retryDelay, activity, new RewardRetryCaller(true, activity, retryDelay, placement));
   }
  }
 }

 @Override
 public void onAdLoaded(String placementInfo) {
  super.onAdLoaded(placementInfo);
  // Resetting the count here gives the next failure a full 11-retry budget again.
  InterstitialAds.rewardRetryCount = 0;
 }

}
