/*
 * Passes url and text unchanged to the repository and returns its flow exactly as received.
 */
package com.jalverel.helpontour.domain.chatMessages

class SendChatMessageUseCaseImpl(
    private val chatMessagesRepository: ChatMessagesRepository
) : SendChatMessageUseCase {

    override suspend fun invoke(
        url: String,
        text: String
    ) = chatMessagesRepository.sendChatMessage(url, text)

}
