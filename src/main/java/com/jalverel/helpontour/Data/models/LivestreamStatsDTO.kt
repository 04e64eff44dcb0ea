/*
 * Gson model of a livestream's viewer count, which is null when the key is absent.
 */
package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

data class LivestreamStatsDTO(
    @SerializedName("viewer_count") val viewerCount: Int?
)
