/*
 * Declares a suspend call that returns a flow of chat messages for the chat with the given id.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import kotlinx.coroutines.flow.Flow

interface SubscribeToFanLivestreamChannelsUseCase {
    suspend fun subscribeToFanLivestreamMessages(chatId: Int): Flow<ChatMessage>
}
