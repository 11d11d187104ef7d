/*
 * Immutable event pairing a billing result code with an optional payload. params is typed Object,
 * so receivers cast it by code, and the one-argument constructor leaves it null.
 */
package com.calvofen.jesus.item;

/**
 * EventBus event of the billing flow. Codes: 1 no product details, 2 product details (a
 * List of ProductDetails), 4 a purchase done (a PurchaseItem), 5 already owned.
 */
public class PurchaseEntity {
    public final int code;
    public final Object params;

    public PurchaseEntity(int code) {
        this(code, null);
    }

    public PurchaseEntity(int code, Object params) {
        this.code = code;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public Object getParams() {
        return params;
    }
}
