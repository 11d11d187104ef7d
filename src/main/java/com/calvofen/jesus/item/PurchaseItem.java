/*
 * Immutable pair of a Play Billing Purchase and a state code. Both fields are public final and set
 * once in the constructor; the getters only mirror them.
 */
package com.calvofen.jesus.item;

import com.android.billingclient.api.Purchase;

/**
 * A finished purchase with the billing response code of its consume or acknowledge step.
 */
public class PurchaseItem {
    public final int state;
    public final Purchase purchase;

    public PurchaseItem(int state, Purchase purchase) {
        this.state = state;
        this.purchase = purchase;
    }

    public int getState() {
        return state;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
