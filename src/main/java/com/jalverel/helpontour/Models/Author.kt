/*
 * Gson-mapped message author with a required id. Username, verified-badge icon URL and public
 * profile URL are optional strings.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * badgeIconUrlString reads the JSON key verified_icon_url.
 */
data class Author(
        @SerializedName("id")
        val id: Int,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("verified_icon_url")
        var badgeIconUrlString: String? = null,
        @SerializedName("public_profile_html_url")
        var publicProfileHtmlUrl: String? = null
)
