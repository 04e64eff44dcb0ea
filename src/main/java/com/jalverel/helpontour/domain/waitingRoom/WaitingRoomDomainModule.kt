/*
 * Provides the waiting-room use case to view models, built over the injected repository; the
 * provider is unscoped, so each injection gets a new instance.
 */
package com.jalverel.helpontour.domain.waitingRoom

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object WaitingRoomDomainModule {

    @Provides
    fun providesGetWaitingRoomInfoUseCase(waitingRoomRepository: WaitingRoomRepository): GetWaitingRoomInfoUseCase =
        GetWaitingRoomInfoUseCaseImpl(waitingRoomRepository)
}
