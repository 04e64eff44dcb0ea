package com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model

import com.jalverel.helpontour.core.UiState

/**
 * The rewards once loaded, and over them a loading overlay or an alert (its message).
 */
data class LoyaltyRewardsUIState(
    val rewards: List<LoyaltyRewardUI> = emptyList(),
    val uiState: UiState = UiState.Loading
)
