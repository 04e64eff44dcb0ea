/*
 * Declares the suspend call that posts a chat message body to a given URL.
 */
package com.jalverel.helpontour.data.chatMessages

interface ChatMessagesApi {
    suspend fun post(url: String, postChatMessageBodyDTO: PostChatMessageBodyDTO)
}
