package com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model

import com.jalverel.helpontour.domain.loyalty.rewards.LoyaltyReward
import java.io.Serializable

/**
 * A reward as the loyalty screens show it (its amount already as text); the details screen gets
 * it as its argument.
 */
sealed class LoyaltyRewardUI : Serializable {
    abstract val id: Int
    abstract val title: String
    abstract val amount: String
    abstract val description: String

    data class Available(override val id: Int, override val title: String, override val amount: String, override val description: String) : LoyaltyRewardUI()

    data class Claimed(
        override val id: Int, override val title: String, override val amount: String, override val description: String,
        val status: Status
    ) : LoyaltyRewardUI()

    data class Status(val statusInfo: String) : Serializable
}

fun LoyaltyReward.toUI(): LoyaltyRewardUI = if (isClaimed)
    LoyaltyRewardUI.Claimed(id, title, "$amount", description, LoyaltyRewardUI.Status(statusInfo ?: ""))
else
    LoyaltyRewardUI.Available(id, title, "$amount", description)
