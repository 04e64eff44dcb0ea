package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A membership the server sells through in-app purchase, with the id of its Google Play product.
 */
data class IAPProduct(
    @SerializedName("id")
    val id: Int,
    @SerializedName("google_play_id")
    val googlePlayId: String? = null
)
