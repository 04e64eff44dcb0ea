/*
 * Hilt module that builds a WaitingRoomRepositoryImpl over a new WaitingRoomApiImpl for each
 * ViewModel injection. The API is given the injected LocalPreferencesDataSource, which it passes
 * to its own NetworkService.
 */
package com.jalverel.helpontour.data.waitingRoom

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.domain.waitingRoom.WaitingRoomRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object WaitingRoomDataModule {

    @Provides
    fun providesWaitingRoomRepository(localPreferencesDataSource: LocalPreferencesDataSource): WaitingRoomRepository =
        WaitingRoomRepositoryImpl(WaitingRoomApiImpl(localPreferencesDataSource))
}
