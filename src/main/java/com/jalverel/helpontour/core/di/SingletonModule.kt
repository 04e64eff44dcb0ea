package com.jalverel.helpontour.core.di

import android.content.Context
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.livestream.LivestreamApi
import com.jalverel.helpontour.data.livestream.LivestreamApiImpl
import com.jalverel.helpontour.data.livestream.LivestreamRepositoryImpl
import com.jalverel.helpontour.domain.chatMessages.ChatMessagesRepository
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCaseImpl
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCaseImpl
import com.jalverel.helpontour.domain.fanlivestream.SubscribeToFanLivestreamChannelsUseCase
import com.jalverel.helpontour.domain.fanlivestream.SubscribeToFanLivestreamChannelsUseCaseImpl
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCaseImpl
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCaseImpl
import com.jalverel.helpontour.domain.livestream.LivestreamRepository
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCaseImpl
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCaseImpl
import com.jalverel.helpontour.domain.websocket.ActionCableManager
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * App-wide bindings: the livestream API and repository (one, so its socket subscription is shared),
 * the livestream use cases on it, and the permission check. The socket manager is WebSocketModule's.
 */
@Module
@InstallIn(SingletonComponent::class)
object SingletonModule {

    @Provides
    fun arePermissionsGrantedUseCase(@ApplicationContext context: Context): ArePermissionsGrantedUseCase =
        ArePermissionsGrantedUseCaseImpl(context)

    @Provides
    @Singleton
    fun providesLivestreamApi(): LivestreamApi = LivestreamApiImpl()

    @Provides
    @Singleton
    fun providesLivestreamRepository(
        actionCableManager: ActionCableManager,
        localPreferencesDataSource: LocalPreferencesDataSource,
        livestreamApi: LivestreamApi
    ): LivestreamRepository = LivestreamRepositoryImpl(actionCableManager, localPreferencesDataSource, livestreamApi)

    @Provides
    fun providesJoinLivestreamRequestUseCase(livestreamRepository: LivestreamRepository): JoinLivestreamRequestUseCase =
        JoinLivestreamRequestUseCaseImpl(livestreamRepository)

    @Provides
    fun providesCancelJoinLivestreamRequestUseCase(livestreamRepository: LivestreamRepository): CancelJoinLivestreamRequestUseCase =
        CancelJoinLivestreamRequestUseCaseImpl(livestreamRepository)

    @Provides
    fun providesGetLatestJoinLivestreamRequestUseCase(livestreamRepository: LivestreamRepository): GetLatestJoinLivestreamRequestUseCase =
        GetLatestJoinLivestreamRequestUseCaseImpl(livestreamRepository)

    @Provides
    fun providesGetLivestreamParticipantInfoUseCase(livestreamRepository: LivestreamRepository): GetLivestreamParticipantInfoUseCase =
        GetLivestreamParticipantInfoUseCaseImpl(livestreamRepository)

    @Provides
    fun providesSubscribeToLivestreamEventsUseCase(livestreamRepository: LivestreamRepository): SubscribeToLivestreamEventsUseCase =
        SubscribeToLivestreamEventsUseCaseImpl(livestreamRepository)

    @Provides
    fun providesRemoveLivestreamEventsSubscriptionUseCase(livestreamRepository: LivestreamRepository): RemoveLivestreamEventsSubscriptionUseCase =
        RemoveLivestreamEventsSubscriptionUseCaseImpl(livestreamRepository)

    @Provides
    fun providesSubscribeToFanLivestreamChannelUseCase(chatMessagesRepository: ChatMessagesRepository): SubscribeToFanLivestreamChannelsUseCase =
        SubscribeToFanLivestreamChannelsUseCaseImpl(chatMessagesRepository)
}
