package com.jalverel.helpontour.domain.notification

/**
 * A notification of the notification centre: what its row shows, whether it was read, and the
 * fields a push of it carries (type, post_id, event_id, external_link, ...), which open its target.
 */
data class NotificationDomain(
    val id: Int,
    val title: String,
    val text: String?,
    val date: String,
    val isRead: Boolean,
    val pushData: Map<String, String>
)
