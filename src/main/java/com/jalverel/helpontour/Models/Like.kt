package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A like the API created; its id is what deleting it takes.
 */
data class Like(
    @SerializedName("id")
    val id: Int
)
