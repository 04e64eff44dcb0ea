/*
 * Holds the store product screen's single argument, an int productId, in a HashMap keyed by name.
 * fromBundle requires the productId key and throws IllegalArgumentException without it. toBundle
 * writes the value back under the same key. The nested Builder stages the value in its own map,
 * and build copies it into a new instance. equals, hashCode and toString all go through
 * getProductId.
 */
package com.jalverel.helpontour.Modules.Shop.Product;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class StoreProductFragmentArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private StoreProductFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private StoreProductFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static StoreProductFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StoreProductFragmentArgs __result = new StoreProductFragmentArgs();
    // Makes unparceling use this class's loader before the key is read.
    bundle.setClassLoader(StoreProductFragmentArgs.class.getClassLoader());
    // Checks presence only; a non-int value under this key reads as 0.
    if (bundle.containsKey("productId")) {
      int productId;
      productId = bundle.getInt("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  public int getProductId() {
    // Unboxes the stored Integer; fromBundle and the Builder always set this key.
    return (int) arguments.get("productId");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes productId only when it is present, under the key fromBundle reads.
    if (arguments.containsKey("productId")) {
      int productId;
      productId = (int) arguments.get("productId");
      __result.putInt("productId", productId);
    }
    return __result;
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
    StoreProductFragmentArgs that = (StoreProductFragmentArgs) object;
    // A missing key on one side makes the two unequal before any value is compared.
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != that.getProductId()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unused")
  public int hashCode() {
    // For example, productId 7 gives 31*1+7 = 38.
    int result = 1;
    result = 31 * result + getProductId();
    return result;
  }

  @Override
  @SuppressWarnings("unused")
  public String toString() {
    return "StoreProductFragmentArgs{"
        + "productId=" + getProductId()
        + "}";
  }

  /**
   * Setters return this for chaining; each build copies the current map, so the Builder can keep
   * changing after building.
   */
  @SuppressWarnings("WeakerAccess")
  public static class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    /**
     * Requires productId up front, so every built instance carries it.
     */
    @SuppressWarnings("unused")
    public Builder(int productId) {
      arguments.put("productId", productId);
    }

    @SuppressWarnings("unused")
    public Builder(StoreProductFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unused")
    public StoreProductFragmentArgs build() {
      StoreProductFragmentArgs result = new StoreProductFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setProductId(int productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings({"unused","WeakerAccess"})
    public int getProductId() {
      return (int) arguments.get("productId");
    }
  }
}
