package com.jalverel.helpontour.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A section of the updates feed or the community board; Parcelable, as navigation passes arrays
 * of them.
 */
@Parcelize
data class FeedSection(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("can_post") val canPost: Boolean = false,
    @SerializedName("usage_hint") val usageHint: String? = null
) : Parcelable
