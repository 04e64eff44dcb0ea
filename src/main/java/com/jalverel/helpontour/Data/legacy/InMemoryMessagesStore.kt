package com.jalverel.helpontour.data.legacy

import com.jalverel.helpontour.data.models.ChatMessageDTO

/**
 * Not persisted: the messages live as long as this store.
 */
class InMemoryMessagesStore : MessagesStore {
    private val messagesByUrl = mutableMapOf<String, List<ChatMessageDTO>>()

    override fun getMessages(url: String): List<ChatMessageDTO>? = messagesByUrl[url]

    override fun saveMessages(url: String, messages: List<ChatMessageDTO>) {
        messagesByUrl[url] = messages
    }
}
