/*
 * Builds the navigation action from the rewards list to a reward's details. The reward is put into
 * the arguments bundle in the form that LoyaltyRewardDetailsFragmentArgs reads back.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewards

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.LoyaltyRewardDetailsFragmentArgs
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI

class LoyaltyRewardsFragmentDirections private constructor() {
    private data class ActionLoyaltyRewardsFragmentToLoyaltyRewardDetailsFragment(val reward: LoyaltyRewardUI) : NavDirections {
        override val actionId: Int = R.id.action_loyaltyRewardsFragment_to_loyaltyRewardDetailsFragment
        /**
         * The bundle is rebuilt on each read of arguments, from the reward held by the action.
         */
        override val arguments: Bundle get() = LoyaltyRewardDetailsFragmentArgs(reward).toBundle()
    }

    companion object {
        fun actionLoyaltyRewardsFragmentToLoyaltyRewardDetailsFragment(reward: LoyaltyRewardUI): NavDirections =
            ActionLoyaltyRewardsFragmentToLoyaltyRewardDetailsFragment(reward)
    }
}
