/*
 * Carries the reward that the details screen shows, packed into and read back from a navigation
 * Bundle under the key "reward". toBundle and fromBundle must agree on that key.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI

data class LoyaltyRewardDetailsFragmentArgs(
    val reward: LoyaltyRewardUI
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("reward", reward) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyRewardDetailsFragmentArgs {
            bundle.classLoader = LoyaltyRewardDetailsFragmentArgs::class.java.classLoader
            // A bundle without the key throws IllegalArgumentException instead of yielding a null
            // reward.
            require(bundle.containsKey("reward")) { "Required argument \"reward\" is missing and does not have an android:defaultValue" }
            @Suppress("DEPRECATION")
            return LoyaltyRewardDetailsFragmentArgs(bundle.getSerializable("reward") as LoyaltyRewardUI)
        }
    }
}
