package com.jalverel.helpontour.data.models

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A chat message or comment as the API and the messages channel send it.
 */
data class ChatMessageDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("body") val body: String?,
    @SerializedName("author") val author: AuthorDTO?,
    @SerializedName("sent_at") val sentAt: String?,
    @SerializedName("urls") val urls: List<MessageUrlDTO>?,
    @SerializedName("likes_count") val likesCount: Int?,
    @SerializedName("like_id") val likeId: Int?
) {
    data class MessageUrlDTO(
        @SerializedName("url") val url: String?,
        @SerializedName("start") val start: Int?,
        @SerializedName("length") val length: Int?,
        @SerializedName("is_mention") val isMention: Boolean?
    )
}

/**
 * Parses the API's ISO 8601 times, with or without milliseconds ("2024-05-01T10:00:00.000Z").
 */
fun String?.toApiDate(): Date? {
    val text = this ?: return null
    for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")) {
        try {
            return SimpleDateFormat(pattern, Locale.US).parse(text)
        } catch (e: ParseException) {
            // Tries the next pattern
        }
    }
    return null
}
