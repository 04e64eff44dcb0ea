/*
 * Holds a chat's messages URL and mention-usernames URL, either of which may be absent.
 */
package com.jalverel.helpontour.domain.core.models

data class ChatDomain(
    val messagesUrl: String?,
    val usersToMentionUrl: String?
)
