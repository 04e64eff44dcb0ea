/*
 * Tells Hilt which implementation to inject for each configuration use case interface within
 * ViewModel scope. Each @Binds method maps an Impl class to its interface, so Hilt must be able to
 * construct every Impl itself. The module adds no logic, and swapping an implementation only means
 * changing the parameter type here.
 */
package com.jalverel.helpontour.domain.configuration

import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCase
import com.jalverel.helpontour.domain.configuration.audioPlayer.GetAudioPlayerConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCaseImpl
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCase
import com.jalverel.helpontour.domain.configuration.profile.GetProfileConfigUseCaseImpl
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.GetDateOfBirthConfigUseCase
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.GetDateOfBirthConfigUseCaseImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
abstract class ConfigurationModule {

    @Binds
    abstract fun bindGetProfileConfigurationUseCase(
        useCase: GetProfileConfigUseCaseImpl
    ): GetProfileConfigUseCase

    @Binds
    abstract fun bindGetDateOfBirthConfigUseCase(
        useCase: GetDateOfBirthConfigUseCaseImpl
    ): GetDateOfBirthConfigUseCase

    @Binds
    abstract fun bindGetAudioPlayerConfigUseCase(
        useCase: GetAudioPlayerConfigUseCaseImpl
    ): GetAudioPlayerConfigUseCase

    /**
     * The method name speaks of a debug app configuration url, but Dagger binds by types only:
     * HandleBaseUrlOverrideUseCaseImpl is what callers of HandleBaseUrlOverrideUseCase receive.
     */
    @Binds
    abstract fun bindHandleAndroidStudioDebugAppConfigurationUrlUseCase(
        useCase: HandleBaseUrlOverrideUseCaseImpl
    ): HandleBaseUrlOverrideUseCase

    @Binds
    abstract fun bindGetFanLiveStreamConfigurationUseCase(
        useCase: GetFanLiveStreamConfigurationUseCaseImpl
    ): GetFanLiveStreamConfigurationUseCase

}
