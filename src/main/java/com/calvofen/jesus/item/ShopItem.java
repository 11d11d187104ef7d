/*
 * Field-only bean whose fields are public and mutable; asset is null until something sets it.
 */
package com.calvofen.jesus.item;

/**
 * One entry of the shop catalog: its product sku, kind, discount percent and what it gives.
 */
public class ShopItem {
    public int type;
    public String sku;
    public int discount;
    public AssetsItem asset;

    public ShopItem() {
    }
}
