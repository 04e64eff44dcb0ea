/*
 * Gson model of an event payload carrying the participant id and user id.
 */
package com.jalverel.helpontour.data.livestream

import com.google.gson.annotations.SerializedName

data class LivestreamEventPayloadDTO (
    @SerializedName( "participant_id")
    val participantId: Int,
    @SerializedName( "user_id")
    val userId: Int
)
