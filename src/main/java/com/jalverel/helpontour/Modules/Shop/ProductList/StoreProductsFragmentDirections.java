/*
 * Builds the navigation action from the store product list to a single product.
 * actionStoreDestToStoreProductDest wraps a productId in an ActionStoreDestToStoreProductDest.
 * That object reports R.id.action_store_dest_to_store_product_dest as its action id. It packs
 * productId into a Bundle under the same "productId" key that StoreProductFragmentArgs.fromBundle
 * requires.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;
import com.jalverel.helpontour.R;

import java.util.HashMap;

public class StoreProductsFragmentDirections extends NavGraphDirections {
  @NonNull
  public static ActionStoreDestToStoreProductDest actionStoreDestToStoreProductDest(int productId) {
    return new ActionStoreDestToStoreProductDest(productId);
  }

  @SuppressWarnings("WeakerAccess")
  public static class ActionStoreDestToStoreProductDest implements NavDirections {
    /**
     * Holds only the productId key, as a boxed Integer, set in the constructor.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionStoreDestToStoreProductDest(int productId) {
      arguments.put("productId", productId);
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionStoreDestToStoreProductDest setProductId(int productId) {
      // Overwrites the constructor's value and returns this so calls can chain.
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unused")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call, so edits to the returned Bundle do not change this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("productId")) {
        int productId;
        productId = (int) arguments.get("productId");
        __result.putInt("productId", productId);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    public int getProductId() {
      return (int) arguments.get("productId");
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      // Along with productId, this id decides equals and hashCode.
      return R.id.action_store_dest_to_store_product_dest;
    }

    @Override
    @SuppressWarnings("unused")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionStoreDestToStoreProductDest that = (ActionStoreDestToStoreProductDest) object;
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != that.getProductId()) {
        return false;
      }
      // Two actions with the same productId still differ if their action ids differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unused")
    public int hashCode() {
      // For example, productId 7 gives 31*(31*1+7) = 1178, and the action id is then added.
      int result = 1;
      result = 31 * result + getProductId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unused")
    public String toString() {
      return "ActionStoreDestToStoreProductDest(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + "}";
    }
  }
}
