package com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.model

import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails.LoyaltyRewardDetailsConfigUI
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI

/**
 * The reward shown, and over it a loading overlay (while claiming) or an alert (its message).
 */
data class LoyaltyRewardDetailsUIState(
    val configuration: LoyaltyRewardDetailsConfigUI,
    val loyaltyRewardUI: LoyaltyRewardUI? = null,
    val uiState: UiState = UiState.None
)
