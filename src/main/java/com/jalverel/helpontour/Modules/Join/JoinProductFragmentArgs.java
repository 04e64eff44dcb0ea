/*
 * Moves the join product screen's product id between a navigation Bundle and typed code.
 * fromBundle reads the id under the key "productId", toBundle writes it under the same key, and
 * Builder wraps an id someone already has.
 */
package com.jalverel.helpontour.Modules.Join;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments of the join product screen: productId, required.
 */
public class JoinProductFragmentArgs {
  private final int productId;

  private JoinProductFragmentArgs(int productId) {
    this.productId = productId;
  }

  @NonNull
  public static JoinProductFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Sets the class loader on the bundle before any key is read, so its values unparcel with the
    // app's classes.
    bundle.setClassLoader(JoinProductFragmentArgs.class.getClassLoader());
    // getInt returns 0 for a missing key, so presence is checked first to tell an absent id from a
    // real id of 0.
    if (!bundle.containsKey("productId")) {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return new JoinProductFragmentArgs(bundle.getInt("productId"));
  }

  public int getProductId() {
    return productId;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putInt("productId", productId);
    return __result;
  }

  public static class Builder {
    private final int productId;

    public Builder(int productId) {
      this.productId = productId;
    }

    @NonNull
    public JoinProductFragmentArgs build() {
      return new JoinProductFragmentArgs(productId);
    }
  }
}
