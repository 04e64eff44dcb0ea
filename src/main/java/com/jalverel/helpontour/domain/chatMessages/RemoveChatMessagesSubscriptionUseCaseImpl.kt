/*
 * Forwards invoke() straight to the repository's removeChatMessagesSubscription and adds no logic
 * of its own; its @Inject constructor lets Hilt build it.
 */
package com.jalverel.helpontour.domain.chatMessages

import javax.inject.Inject

class RemoveChatMessagesSubscriptionUseCaseImpl @Inject constructor(
    private val chatMessagesRepository: ChatMessagesRepository
) : RemoveChatMessagesSubscriptionUseCase {

    override fun invoke() {
        chatMessagesRepository.removeChatMessagesSubscription()
    }

}
