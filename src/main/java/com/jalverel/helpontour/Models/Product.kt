package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A store (Solidus) product: its master variant, and the variants a buyer picks from when it has
 * options.
 */
data class Product(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("master")
    val master: ProductVariant? = null,
    @SerializedName("variants")
    val variants: List<ProductVariant>? = null
)
