package com.jalverel.helpontour.domain.waitingRoom

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomApiImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object WaitingRoomDomainModule {

    @Provides
    fun providesGetWaitingRoomInfoUseCase(localPreferencesDataSource: LocalPreferencesDataSource): GetWaitingRoomInfoUseCase =
        GetWaitingRoomInfoUseCaseImpl(WaitingRoomRepositoryImpl(WaitingRoomApiImpl(localPreferencesDataSource)))
}
