/*
 * Stand-in for Play Billing's BillingClient (Google Play's billing service is not available here).
 * Every product asked for is offered at one list price. A billing flow answers USER_CANCELED, as a
 * user who does not pay, unless a test called setNextPurchase(productId) for that product:
 * then it answers OK with a new purchase that this client owns until it is consumed, and a later
 * flow for an owned product answers ITEM_ALREADY_OWNED. Consume and acknowledge answer OK for an
 * owned purchase, ITEM_NOT_OWNED otherwise. Every answer is posted to the main Looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final String LIST_PRICE = "$0.99";

    private static String nextPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> owned = new HashMap<>();
    private int purchaseCount;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook (no app code calls it): the next billing flow for productId is paid. */
    public static void setNextPurchase(String productId) {
        nextPurchase = productId;
    }

    /**
     * The context is ignored here; Play Billing's client uses it to bind the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always answers OK and never calls onBillingServiceDisconnected, unlike Play Billing, whose
     * connection to the Play Store can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, LIST_PRICE));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final int code;
        final List<Purchase> purchases;
        if (owned.containsKey(productId)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
            purchases = null;
        } else if (productId.equals(nextPurchase)) {
            nextPurchase = null;
            Purchase purchase = new Purchase(productId, "purchase-" + (++purchaseCount));
            owned.put(productId, purchase);
            code = BillingResponseCode.OK;
            purchases = Collections.singletonList(purchase);
        } else {
            code = BillingResponseCode.USER_CANCELED;
            purchases = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(code), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            owned.remove(purchase.getSkus().get(0));
        }
        final BillingResult result = resultFor(purchase);
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final BillingResult result = resultFor(purchase);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult resultFor(Purchase purchase) {
        return new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    /**
     * Play Billing declares more codes, such as ERROR and SERVICE_UNAVAILABLE; only these four
     * exist here, with the library's values.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Play Billing's ProductType also has SUBS; only INAPP exists here.
     */
    public interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
