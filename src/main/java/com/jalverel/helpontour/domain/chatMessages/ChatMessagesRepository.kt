/*
 * Declares chat data access: posting text to a url as a flow of completion results carrying
 * ApiError, a stream of incoming ChatMessage for a chat id, and dropping that subscription.
 */
package com.jalverel.helpontour.domain.chatMessages

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import kotlinx.coroutines.flow.Flow

interface ChatMessagesRepository {

    suspend fun sendChatMessage(
        url: String,
        text: String
    ): Flow<CompleteResponse<ApiError>>

    fun subscribeToFanLivestreamMessages(chadId: Int): Flow<ChatMessage>

    fun removeChatMessagesSubscription()

}
