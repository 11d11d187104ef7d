/*
 * Plain holder of a consumable's type code and count, filled only through its setters; it has no
 * getters.
 */
package com.calvofen.jesus.item;

/**
 * An amount of a consumable (type 1 = hints).
 */
public class AssetsItem {
    private int type;
    private int quantity;

    public AssetsItem() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
