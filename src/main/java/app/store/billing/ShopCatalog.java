/*
 * Singleton catalog that holds the shop's fixed item list, parsed from JSON with fastjson, and the
 * product details fetched from Play Billing. It looks up details by product id and supplies the
 * product ids to request.
 */
package app.store.billing;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.ProductDetails;
import com.calvofen.jesus.item.ShopItem;

import java.util.ArrayList;
import java.util.List;

public class ShopCatalog {

 public static ShopCatalog instance;

 public static ShopCatalog getInstance() {
  if (instance == null) {
   instance = new ShopCatalog();
  }
  return instance;
 }

 /**
  * Stays null until it is assigned from outside, and while it is null every lookup returns null.
  */
 public List<ProductDetails> productDetails;

 /**
  * Six entries: a type-2 "ad" item worth 1, and type-1 hint packs "hints_pack1" to "hints_pack5"
  * worth 10, 25, 60, 180 and 420, four of which have discounts.
  */
 public List<ShopItem> shopItems = JSON.parseArray("[{\"type\":2,\"sku\":\"ad\",\"asset\":{\"type\":1,\"quantity\":1}},{\"type\":1,\"sku\":\"hints_pack1\",\"asset\":{\"type\":1,\"quantity\":10}},{\"type\":1,\"sku\":\"hints_pack2\",\"discount\":20,\"asset\":{\"type\":1,\"quantity\":25}},{\"type\":1,\"sku\":\"hints_pack3\",\"discount\":33,\"asset\":{\"type\":1,\"quantity\":60}},{\"type\":1,\"sku\":\"hints_pack4\",\"discount\":66,\"asset\":{\"type\":1,\"quantity\":180}},{\"type\":1,\"sku\":\"hints_pack5\",\"discount\":76,\"asset\":{\"type\":1,\"quantity\":420}}]", ShopItem.class);

 public ProductDetails findProductDetails(String skuItem) {
  if (productDetails == null) {
   return null;
  }

  for (ProductDetails skuDetails : productDetails) {
   // The match is exact and case-sensitive, and the first match is returned. An unknown id returns
   // null.
   if (skuItem.equals(skuDetails.getProductId())) {
    return skuDetails;
   }
  }
  return null;
 }

 /**
  * Builds a new list on every call, so a caller can change it without affecting others.
  */
 public static List<String> getProductIds() {
  List<String> ids = new ArrayList<>();
  ids.add("vip");
  ids.add("items_small_pack");
  ids.add("items_large_pack");
  ids.add("starters_pack");
  ids.add("hints_pack1");
  ids.add("hints_pack2");
  ids.add("hints_pack3");
  ids.add("hints_pack4");
  ids.add("hints_pack5");
  return ids;
 }

}
