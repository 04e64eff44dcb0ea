package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCase
import com.jalverel.helpontour.domain.configuration.fanlivestream.GetFanLiveStreamConfigurationUseCaseImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

// Binds the fan livestream's configuration until domain/configuration/ConfigurationModule compiles (it waits
// for the profile's configuration use cases); delete this file when ConfigurationModule comes in.
@Module
@InstallIn(ViewModelComponent::class)
abstract class FanLiveStreamConfigurationModule {
    @Binds
    abstract fun bindGetFanLiveStreamConfigurationUseCase(
        useCase: GetFanLiveStreamConfigurationUseCaseImpl
    ): GetFanLiveStreamConfigurationUseCase
}
