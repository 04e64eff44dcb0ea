/*
 * Gson model of an author: an id plus a nullable username, avatar URL, public profile page URL and
 * verified icon URL.
 */
package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName

data class AuthorDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("public_profile_html_url") val publicProfileHtmlUrl: String?,
    @SerializedName("verified_icon_url") val verifiedIconUrl: String?
)
