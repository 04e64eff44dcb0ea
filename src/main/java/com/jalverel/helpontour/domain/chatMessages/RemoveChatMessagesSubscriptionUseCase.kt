/*
 * Single-call contract for removing the chat messages subscription through invoke().
 */
package com.jalverel.helpontour.domain.chatMessages

interface RemoveChatMessagesSubscriptionUseCase {

    operator fun invoke()

}
