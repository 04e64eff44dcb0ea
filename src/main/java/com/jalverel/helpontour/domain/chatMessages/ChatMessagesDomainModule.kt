/*
 * Supplies the two chat-message use cases to Hilt inside ViewModel scope, building each one by
 * hand around the injected ChatMessagesRepository. Neither provider is scoped, so every injection
 * request gets a new instance.
 */
package com.jalverel.helpontour.domain.chatMessages

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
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
