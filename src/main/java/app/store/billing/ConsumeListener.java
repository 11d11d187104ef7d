/*
 * Handles the reply to consuming a one-time purchase. If the reply is OK and the purchase is
 * PURCHASED, it logs "pay_success", enables VIP for a "vip" SKU, and posts success code 4 with the
 * purchase. Any other purchase state is logged as an "exc" event instead.
 */
package app.store.billing;

import b.a0.GameHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.calvofen.jesus.item.PurchaseItem;

import app.analytics.AnalyticsHub;

public class ConsumeListener implements ConsumeResponseListener {

 public final BillingManager manager;

 public final Purchase purchase;

 public final String sku;

 public ConsumeListener(BillingManager billingManager, Purchase consumedPurchase, String skuId) {
  manager = billingManager;
  purchase = consumedPurchase;
  sku = skuId;
 }

 @Override
 public void onConsumeResponse(BillingResult result, String token) {
  // A failed consume produces no log and no event, so the UI gets no success signal for it.
  if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
   // The item takes a fixed 0 as its code, not the value taken from the result.
   PurchaseItem item = new PurchaseItem(0, purchase);
   if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
    AnalyticsHub.instance.logEventWithInfo("pay_success", sku);
    // This check is case-sensitive, unlike the case-insensitive routing in BillingManager.
    if (sku.equals("vip")) {
     GameHelper.enableVip(manager.context);
    }
    BillingManager.postPurchaseEvent(manager, 4, item);
   } else {
    // The logged text looks like "PurchaseState ERR:2,hints_pack1", built from the numeric state
    // and the SKU.
    AnalyticsHub.instance.logEventWithInfo("exc", new StringBuilder("PurchaseState ERR:").append(purchase.getPurchaseState()).append(",").append(sku).toString());
   }
  }
 }

}
