package com.jalverel.helpontour.data.legacy

import com.jalverel.helpontour.data.models.ChatMessageDTO

/**
 * Keeps the messages loaded from a chat's messages URL.
 */
interface MessagesStore {
    fun getMessages(url: String): List<ChatMessageDTO>?

    fun saveMessages(url: String, messages: List<ChatMessageDTO>)
}
