/*
 * Message is a chat message or comment whose sentAt arrives as a raw string and is turned into a
 * Date only when read; MessageURL carries a URL with a start, a length and a mention flag.
 */
package com.jalverel.helpontour.Models

import com.jalverel.helpontour.data.models.toApiDate
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A chat message or comment as the API sends it.
 */
data class Message(
    @SerializedName("id")
    val id: Int,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("author")
    val author: Author? = null,
    @SerializedName("sent_at")
    val sentAt: String? = null,
    @SerializedName("urls")
    val urlsInComment: List<MessageURL>? = null
) {
    /**
     * Parses sentAt again on every access; the result is not cached.
     */
    val sentAtDate: Date?
        get() = sentAt.toApiDate()
}

data class MessageURL(
    @SerializedName("url")
    val url: String?,
    @SerializedName("start")
    val start: Int?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("is_mention")
    val isMention: Boolean = false
)
