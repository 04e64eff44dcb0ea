/*
 * Wires the socket layer for the whole app. It provides two Action Cable managers, each a
 * singleton, and builds the connect and disconnect use cases over the first of them. Every message
 * store, by contrast, is a fresh instance for each injection.
 */
package com.jalverel.helpontour.domain.websocket

import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.data.legacy.InMemoryMessagesStore
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.MessagesStore
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService
import com.jalverel.helpontour.domain.user.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The managers are singletons, so the screens that connect a socket and those that subscribe on
 * it share one consumer.
 */
@Suppress("DEPRECATION")
@Module
@InstallIn(SingletonComponent::class)
object WebSocketModule {

    /**
     * Unscoped, unlike the managers: each injection builds a new InMemoryMessagesStore instance.
     */
    @Provides
    fun provideMessagesStore(): MessagesStore = InMemoryMessagesStore()

    @Provides
    @Singleton
    fun providesActionCableManager(
        userRepository: UserRepository,
        localPreferencesDataSource: LocalPreferencesDataSource,
        dispatcherProvider: DispatcherProvider
    ): ActionCableManager = ActionCableManagerImpl(userRepository, localPreferencesDataSource, dispatcherProvider)

    /**
     * A separate singleton from ActionCableManager, made from the user update service rather than
     * the user repository; the connect and disconnect use cases below never reach it.
     */
    @Provides
    @Singleton
    fun providesActionCableManagerLegacy(
        updateCurrentUserService: UpdateCurrentUserService,
        localPreferencesDataSource: LocalPreferencesDataSource
    ): ActionCableManagerLegacy = ActionCableManagerLegacyImpl(updateCurrentUserService, localPreferencesDataSource)

    /**
     * Both use cases are unscoped but wrap the singleton manager, so every instance of them
     * connects or disconnects the same socket.
     */
    @Provides
    fun providesConnectFanLivestreamToWebSocketUseCase(
        actionCableManager: ActionCableManager
    ): ConnectToActionCableWebSocketUseCase = ConnectToActionCableWebSocketUseCaseImpl(actionCableManager)

    @Provides
    fun providesDisconnectFanLivestreamToWebSocketUseCase(
        actionCableManager: ActionCableManager
    ): DisconnectFromActionCableWebSocketUseCase = DisconnectFromActionCableWebSocketUseCaseImpl(actionCableManager)
}
