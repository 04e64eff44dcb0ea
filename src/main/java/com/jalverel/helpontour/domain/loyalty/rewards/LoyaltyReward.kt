package com.jalverel.helpontour.domain.loyalty.rewards

import com.google.gson.annotations.SerializedName

/**
 * A reward of the loyalty program, as the server gives it: its cost in points and, once the user
 * claimed it, status "claimed" and a status text.
 */
data class LoyaltyReward(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("description") val description: String,
    @SerializedName("status") val status: String,
    @SerializedName("status_info") val statusInfo: String?
) {
    val isClaimed: Boolean get() = status == "claimed"
}
