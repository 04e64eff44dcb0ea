/*
 * Gson-mapped chat holding a required id plus optional message, legacy message and username URLs
 * as plain strings.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class Chat(@field:SerializedName("id")
           val id: Int) {

    @SerializedName("messages_url")
    var messagesUrl: String? = null

    @SerializedName("messages_url_legacy")
    var messagesUrlLegacy: String? = null

    @SerializedName("usernames_url")
    var usernamesUrl: String? = null
}
