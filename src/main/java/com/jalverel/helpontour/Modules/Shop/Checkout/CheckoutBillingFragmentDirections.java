/*
 * Navigates from the billing step to the order review step. The action has no arguments, so each
 * call returns an empty Bundle.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutBillingFragmentDirections {
  public static class ActionCheckoutBillingDestToReviewOrderDest implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.action_checkout_billing_dest_to_review_order_dest;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      return new Bundle();
    }
  }
}
