/*
 * Gson model of a participant's id and token returned by the API.
 */
package com.jalverel.helpontour.data.livestream

import com.google.gson.annotations.SerializedName

data class LivestreamParticipantInfoDTO(
    @SerializedName("id")
    val id: Int,
    @SerializedName("token")
    val token: String
)
