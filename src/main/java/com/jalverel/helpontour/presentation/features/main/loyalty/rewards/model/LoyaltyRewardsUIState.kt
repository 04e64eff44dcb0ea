package com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model

import com.jalverel.helpontour.core.UiState

/**
 * The rewards and the balance once loaded, and over them a loading overlay or an alert (its
 * message).
 */
data class LoyaltyRewardsUIState(
    val rewards: List<LoyaltyRewardUI> = emptyList(),
    val balance: String? = null,
    val uiState: UiState = UiState.Loading
)
