package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A payment made on an order's checkout.
 */
data class Payment(
    @SerializedName("id")
    val id: Int,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("state")
    val state: String? = null
)
