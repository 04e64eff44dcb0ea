/*
 * Gson model of a livestream event: an event name plus a participant/user payload.
 */
package com.jalverel.helpontour.data.livestream

import com.google.gson.annotations.SerializedName

data class LivestreamEventDTO (
    @SerializedName( "event")
    val event: String,
    @SerializedName( "payload")
    val payload: LivestreamEventPayloadDTO
)
