/*
 * Gson model carrying only the id of a join requester.
 */
package com.jalverel.helpontour.data.fanlivestream.model

import com.google.gson.annotations.SerializedName

data class JoinLivestreamRequesterDTO(
    @SerializedName("id")
    val id: Int,
)
