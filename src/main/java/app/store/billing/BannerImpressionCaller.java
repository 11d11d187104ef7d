/*
 * Ad callback that keeps the base impression handling and then logs an "ad_banner_impression"
 * analytics event.
 */
package app.store.billing;

import android.coloring.tm.monetize.MediationCaller;

import app.analytics.AnalyticsHub;

public class BannerImpressionCaller extends MediationCaller {

 @Override
 public void onAdImpression(String slot) {
  super.onAdImpression(slot);
  AnalyticsHub.instance.logEvent("ad_banner_impression");
 }

}
