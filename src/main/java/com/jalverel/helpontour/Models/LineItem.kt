package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * One row of an order: a variant, how many, the price of one and of all.
 */
data class LineItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("single_display_amount")
    val singleDisplayAmount: String? = null,
    @SerializedName("display_amount")
    val displayAmount: String? = null,
    @SerializedName("variant")
    val variant: ProductVariant? = null
)
