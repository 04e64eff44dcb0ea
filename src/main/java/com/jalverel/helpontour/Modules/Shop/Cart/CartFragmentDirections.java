/*
 * Navigates from the cart to the billing address step. The action has no arguments, so each call
 * returns an empty Bundle.
 */
package com.jalverel.helpontour.Modules.Shop.Cart;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CartFragmentDirections {
  public static class ActionCartDestToCheckoutBillingAddressDest implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.action_cart_dest_to_checkout_billing_address_dest;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      return new Bundle();
    }
  }
}
