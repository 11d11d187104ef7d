/* Stand-in for Play Billing's Purchase: one product bought in the stand-in's billing flow. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getSkus() {
        return Collections.singletonList(productId);
    }

    /**
     * Always PURCHASED here; Play Billing's can also report a pending or unspecified state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
