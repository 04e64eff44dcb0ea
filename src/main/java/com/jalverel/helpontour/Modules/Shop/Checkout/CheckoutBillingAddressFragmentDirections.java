/*
 * Navigates from the billing address step to the shipping address step. The action has no
 * arguments, so getArguments returns an empty Bundle each time.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutBillingAddressFragmentDirections {
  public static class ActionCheckoutBillingAddressDestToCheckoutShippingAddressDest implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.action_checkout_billing_address_dest_to_checkout_shipping_address_dest;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      return new Bundle();
    }
  }
}
