/*
 * Navigates from the shipping address step to the billing step. The private constructor leaves
 * only the static factory, and ActionOnlyNavDirections supplies an empty argument Bundle.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutShippingAddressFragmentDirections {
  private CheckoutShippingAddressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckoutShippingAddressDestToCheckoutBillingDest() {
    return new ActionOnlyNavDirections(R.id.action_checkout_shipping_address_dest_to_checkout_billing_dest);
  }
}
