package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * The artist's store settings: where the shop's and the membership's products are listed.
 */
data class ArtistSettings(
    @SerializedName("store_products_url")
    val storeProductsUrl: String? = null,
    @SerializedName("join_products_url")
    val joinProductsUrl: String? = null
)
