package com.jalverel.helpontour.data.models

import com.jalverel.helpontour.domain.core.models.Like
import com.jalverel.helpontour.domain.core.models.toDomain
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import java.text.DateFormat
import java.util.Date

/**
 * Null when the message has no body, author or send time, so callers can drop it.
 */
fun ChatMessageDTO?.toDomain(): ChatMessage? {
    val body = this?.body ?: return null
    val author = author ?: return null
    val date = sentAt.toApiDate() ?: return null
    // Messages from today show only the time, older ones the date as well
    val dateText = if (DateFormat.getDateInstance().format(date) == DateFormat.getDateInstance().format(Date())) {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
    } else {
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date)
    }
    // URLs missing url, start or length are dropped; a mention's text names the user.
    val links = urls.orEmpty().mapNotNull { link ->
        val url = link.url ?: return@mapNotNull null
        val start = link.start ?: return@mapNotNull null
        val length = link.length ?: return@mapNotNull null
        val isMention = link.isMention == true
        val mentionedUsername = if (isMention) body.drop(start).take(length) else null
        ChatMessage.ChatMessageUrlLegacy(url, start, length, isMention, mentionedUsername, if (isMention) url else null)
    }
    return ChatMessage(id, author.toDomain(), date, dateText, body, Like(likesCount ?: 0, likeId), links)
}
