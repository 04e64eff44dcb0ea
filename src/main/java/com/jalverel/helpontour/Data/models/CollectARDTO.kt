/*
 * Gson model of an answer that carries only an optional message.
 */
package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

data class CollectARDTO(
    @SerializedName("message") val message: String?
)
