/*
 * Describes the move from the join screen to one product's screen as an action id plus a Bundle
 * that holds the product id. Static members of NavGraphDirections can also be reached through this
 * class.
 */
package com.jalverel.helpontour.Modules.Join;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;
import com.jalverel.helpontour.R;

public class JoinProductsFragmentDirections extends NavGraphDirections {
  public static class ActionJoinDestToJoinProductDest implements NavDirections {
    private final int productId;

    public ActionJoinDestToJoinProductDest(int productId) {
      // The key "productId" must match the one JoinProductFragmentArgs.fromBundle reads.
      this.productId = productId;
    }

    @Override
    public int getActionId() {
      return R.id.action_join_dest_to_join_product_dest;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Each call builds a new Bundle, so a caller can change it without affecting the action.
      Bundle __result = new Bundle();
      __result.putInt("productId", productId);
      return __result;
    }
  }
}
