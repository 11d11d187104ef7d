/*
 * Handles the reply to acknowledging a purchase. It reports success only when Play Billing
 * returned OK and the purchase is still PURCHASED. On success it logs a "pay_success" analytics
 * event with the SKU, then posts a success event through BillingManager that carries the purchase.
 */
package app.store.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calvofen.jesus.item.PurchaseItem;

import app.analytics.AnalyticsHub;

public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

 public final BillingManager manager;

 public final Purchase purchase;

 public final String sku;

 public AcknowledgeListener(BillingManager billingManager, Purchase acknowledgedPurchase, String skuId) {
  manager = billingManager;
  purchase = acknowledgedPurchase;
  sku = skuId;
 }

 @Override
 public void onAcknowledgePurchaseResponse(BillingResult result) {
  // A purchase that is still pending fails the second check, even after an OK reply, so nothing is
  // logged or posted for it.
  if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
   AnalyticsHub.instance.logEventWithInfo("pay_success",sku);
   PurchaseItem item = new PurchaseItem(result.getResponseCode(), purchase);
   // Code 4 is the same success code that ConsumeListener posts, so subscribers get one event
   // shape from both paths.
   BillingManager.postPurchaseEvent(manager, 4, item);
  }
 }

}
