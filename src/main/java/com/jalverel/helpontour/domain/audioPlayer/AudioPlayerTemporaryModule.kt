package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCase
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Temporary: the audio player's binding that ConfigurationModule (left out until the profile
 * config builds) gives once it is in the build. Delete this file then, or the binding is duplicated.
 */
@Module
@InstallIn(ViewModelComponent::class)
object AudioPlayerTemporaryModule {

    @Provides
    fun providesGetAudioPlayerConfigUseCase(useCase: GetAudioPlayerConfigUseCaseImpl): GetAudioPlayerConfigUseCase = useCase
}
