/*
 * Hilt module in the singleton component that supplies one shared chat messages API and one
 * repository built on that API and the ActionCable manager.
 */
package com.jalverel.helpontour.data.chatMessages

import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository
import com.jalverel.helpontour.domain.websocket.ActionCableManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ChatMessagesDataModule {

    @Provides
    @Singleton
    fun providesChatRepository(
        actionCableManager: ActionCableManager,
        chatMessagesApi: ChatMessagesApi,
    ): ChatMessagesRepository {
        // Because both providers are singletons, every injection of the repository gets the same
        // instance and so shares its single stored subscription.
        return ChatMessagesRepositoryImpl(
            actionCableManager = actionCableManager,
            chatMessagesApi = chatMessagesApi,
        )
    }

    @Provides
    @Singleton
    fun providesChatMessageApi(): ChatMessagesApi {
        return ChatMessagesApiImpl()
    }
}
