package com.jalverel.helpontour.domain.chatMessages

import dagger.Module
import dagger.Provides

/**
 * There are no scope annotations, so each injection gets a new use case instance.
 */
@Module
object ChatMessagesDomainModule {

    @Provides
    fun provideSendChatMessageUseCase(
        chatMessagesRepository: ChatMessagesRepository
    ): SendChatMessageUseCase = SendChatMessageUseCaseImpl(
        chatMessagesRepository = chatMessagesRepository
    )

    @Provides
    fun providesRemoveChatMessagesSubscriptionUseCase(
        chatMessagesRepository: ChatMessagesRepository
    ): RemoveChatMessagesSubscriptionUseCase = RemoveChatMessagesSubscriptionUseCaseImpl(
        chatMessagesRepository = chatMessagesRepository
    )

}
