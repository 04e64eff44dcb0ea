package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomApiImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomRepositoryImpl
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCase
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCaseImpl
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCase
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Temporary: the audio player's bindings that ConfigurationModule (left out until the profile
 * config builds) and the waiting room's modules give once they are in the build. Delete this file
 * then, or the bindings are duplicated.
 */
@Module
@InstallIn(ViewModelComponent::class)
object AudioPlayerTemporaryModule {

    @Provides
    fun providesGetAudioPlayerConfigUseCase(useCase: GetAudioPlayerConfigUseCaseImpl): GetAudioPlayerConfigUseCase = useCase

    @Provides
    fun providesGetWaitingRoomInfoUseCase(localPreferencesDataSource: LocalPreferencesDataSource): GetWaitingRoomInfoUseCase =
        GetWaitingRoomInfoUseCaseImpl(WaitingRoomRepositoryImpl(WaitingRoomApiImpl(localPreferencesDataSource)))
}
