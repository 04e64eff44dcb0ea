/*
 * Converts a Message into the MessageUIModel used for display. A message is dropped when its body,
 * author username or send date is missing. The date is formatted by whether it falls today, and
 * each embedded URL range is converted separately.
 */
package com.jalverel.helpontour.Models

import com.jalverel.helpontour.Models.UIModels.MessageUIModel

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Returns null instead of a partial model. publicProfileUrl may remain null.
 */
fun Message.toUIModel(): MessageUIModel? {
    val id = this.id
    val body = this.body
    val username = this.author?.username
    val publicProfileUrl = this.author?.publicProfileHtmlUrl
    val sentAtDate = this.sentAtDate

    if (body == null || username == null || sentAtDate == null) {
        return null
    }

    // Messages from today show only the time, older ones the date as well
    val dateString = if (sentAtDate.isToday()) {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(sentAtDate)
    } else {
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(sentAtDate)
    }

    // A missing urlsInComment becomes an empty list. An incomplete URL entry is skipped without
    // dropping the message.
    val urls = urlsInComment?.mapNotNull { messageUrl -> messageUrl.toUIModel() } ?: emptyList()

    return MessageUIModel(id, username, publicProfileUrl, dateString, body, urls)
}

/**
 * True when the date falls on the same calendar day in the default time zone. ERA is compared so
 * that equal year numbers from different eras don't match.
 */
private fun Date.isToday(): Boolean {
    val today = Calendar.getInstance()
    val dateCalendar = Calendar.getInstance()
    dateCalendar.time = this
    return today.get(Calendar.ERA) == dateCalendar.get(Calendar.ERA)
            && today.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
            && today.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR)
}

/**
 * Returns null if url, start or length is missing. isMention is passed through unchanged.
 */
private fun MessageURL.toUIModel(): MessageUIModel.MessageURL? {
    val url = this.url
    val start = this.start
    val length = this.length

    if (url == null || start == null || length == null) {
        return null
    }

    return MessageUIModel.MessageURL(url, start, length, this.isMention)
}
