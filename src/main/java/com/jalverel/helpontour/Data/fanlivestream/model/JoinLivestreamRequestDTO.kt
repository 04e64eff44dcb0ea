/*
 * Gson model of a join request: its id and a raw status string.
 */
package com.jalverel.helpontour.data.fanlivestream.model

import com.google.gson.annotations.SerializedName

data class JoinLivestreamRequestDTO(
    @SerializedName("id")
    val id: Int,
    @SerializedName("status")
    val status: String,
)
