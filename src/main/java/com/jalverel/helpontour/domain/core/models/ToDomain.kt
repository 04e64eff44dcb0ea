/*
 * Maps the API models of an author and a chat to domain models, field by field.
 */
package com.jalverel.helpontour.domain.core.models

import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.data.models.AuthorDTO

/**
 * A missing username becomes an empty name.
 */
fun AuthorDTO.toDomain(): Author = Author(
    id = id,
    name = username.orEmpty(),
    avatarUrl = avatarUrl,
    authorUrl = publicProfileHtmlUrl,
    badgeUrl = verifiedIconUrl
)

fun Chat.toDomain(): ChatDomain = ChatDomain(messagesUrl = messagesUrl, usersToMentionUrl = usernamesUrl)
