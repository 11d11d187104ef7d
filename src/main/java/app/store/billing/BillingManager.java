/*
 * Wraps the Play Billing client as a lazily created singleton. The client works in three steps: it
 * queries in-app product details, it launches a purchase flow for one product, and it handles
 * purchase updates. Results reach the app only as PurchaseEntity events on the default EventBus.
 * Consumable purchases go to ConsumeListener, while "vip" and "premium" go to AcknowledgeListener,
 * and those listeners post the final success event.
 */
package app.store.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.calvofen.jesus.item.PurchaseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingManager {

 public Context context;
 public BillingClient billingClient;
 public static BillingManager instance;

 public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
  @Override
  public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
   int responseCode = result.getResponseCode();

   // An already-owned reply posts code 5 and stops, so the purchase list is not read in that case.
   if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
    EventBus.getDefault().post(new PurchaseEntity(5));
    return;
   }
   // Any other failure, or an OK reply with a null list, ends silently and posts no event.
   if (responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
    return;
   }

   for (Purchase purchase : purchases) {
    // Only the first product id of each purchase is used, and purchases with no ids are skipped.
    if (purchase == null || purchase.getSkus().isEmpty()) {
     continue;
    }
    final String skuId = purchase.getSkus().get(0);
    // The match ignores case, so "VIP" and "Premium" are also acknowledged rather than consumed.
    // Consuming lets the product be bought again.
    if (!skuId.equalsIgnoreCase("vip") && !skuId.equalsIgnoreCase("premium")) {
     ConsumeParams params = ConsumeParams.newBuilder()
     .setPurchaseToken(purchase.getPurchaseToken())
     .build();
     ConsumeListener listener = new ConsumeListener(BillingManager.this, purchase, skuId);
     billingClient.consumeAsync(params, listener);
    } else {
     // Acknowledging is done once per purchase. Pending purchases, or purchases that are already
     // acknowledged, are left untouched.
     if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
      AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
      .setPurchaseToken(purchase.getPurchaseToken())
      .build();
      AcknowledgeListener listener = new AcknowledgeListener(BillingManager.this, purchase, skuId);
      billingClient.acknowledgePurchase(acknowledgeParams, listener);
     }
    }
   }
  }

 };

 public static void postPurchaseEvent(BillingManager manager, int responseCode, Object data) {
  EventBus.getDefault().post(new PurchaseEntity(responseCode, data));
 }

 /**
  * Creates the manager on the first call and returns the same object afterward.
  */
 public static BillingManager getInstance() {
  if (instance == null) {
   instance = new BillingManager();
  }
  return instance;
 }

 public void queryProducts(List<String> skuIds) {
  // If billingClient has not been set, the query is dropped and no event is posted.
  if (billingClient == null) {
   return;
  }
  // Every id is requested as an INAPP product, including "vip".
  List<QueryProductDetailsParams.Product> products = new ArrayList<>();
  for (String skuId : skuIds) {
   products.add(QueryProductDetailsParams.Product.newBuilder()
   .setProductId(skuId)
   .setProductType(BillingClient.ProductType.INAPP)
   .build());
  }

  QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
  ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
   @Override
   public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
    // An empty details list posts code 1. Otherwise code 2 carries the full list, for example nine
    // entries when all nine ids from ShopCatalog.getProductIds resolve.
    if (productDetails.isEmpty()) {
     EventBus.getDefault().post(new PurchaseEntity(1));
     return;
    }
    postPurchaseEvent(BillingManager.this, 2, productDetails);
   }
  };
  billingClient.queryProductDetailsAsync(params, listener);
 }

 public void launchPurchase(Activity activity, ProductDetails productDetails) {
  BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
  // Each purchase flow holds exactly one product.
  List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>(Arrays.asList(productDetailsParams));
  BillingFlowParams params = BillingFlowParams.newBuilder()
  .setProductDetailsParamsList(productDetailsParamsList)
  .build();
  billingClient.launchBillingFlow(activity, params);
 }

}
