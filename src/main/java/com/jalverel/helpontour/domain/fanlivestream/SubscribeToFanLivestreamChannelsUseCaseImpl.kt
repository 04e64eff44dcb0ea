/*
 * Implements the fan livestream message subscription by passing the chat id unchanged to the
 * injected chat messages repository. It returns that repository's flow as it is, with no filtering
 * or mapping.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SubscribeToFanLivestreamChannelsUseCaseImpl @Inject constructor(
    private val chatMessagesRepository: ChatMessagesRepository,
) : SubscribeToFanLivestreamChannelsUseCase {
    override suspend fun subscribeToFanLivestreamMessages(chatId: Int): Flow<ChatMessage> {
        return chatMessagesRepository.subscribeToFanLivestreamMessages(chatId)
    }
}
