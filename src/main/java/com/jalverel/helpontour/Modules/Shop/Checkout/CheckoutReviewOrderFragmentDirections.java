/*
 * Navigates from order review to the checkout-complete screen. The email is put under the key that
 * CheckoutCompleteFragmentArgs reads.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutReviewOrderFragmentDirections {
  public static class ActionReviewOrderDestToChenkoutCompleteDest implements NavDirections {
    @NonNull
    private final String email;

    public ActionReviewOrderDestToChenkoutCompleteDest(@NonNull String email) {
      // Checked at runtime because Java callers can pass null despite the annotation, so the error
      // shows here rather than on the next screen.
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.email = email;
    }

    @Override
    public int getActionId() {
      return R.id.action_review_order_dest_to_chenkout_complete_dest;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("email", email);
      return __result;
    }
  }
}
