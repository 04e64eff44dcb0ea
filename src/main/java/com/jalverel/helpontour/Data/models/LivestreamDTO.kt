package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.Models.Chat

/**
 * A data class, so two fetches of an unchanged livestream compare equal.
 */
data class LivestreamDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("is_ongoing") val isOngoing: Boolean,
    @SerializedName("live_status_title") val liveStatusTitle: String?,
    @SerializedName("finished_at") val finishedAt: String?,
    @SerializedName("playback_url") val playbackUrl: String?,
    @SerializedName("chat") val chat: Chat?
)
