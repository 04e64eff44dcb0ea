/*
 * Hilt module that creates one app-wide tour event repository.
 */
package com.jalverel.helpontour.data.tour

import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.domain.tour.TourEventRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object TourDataModule {

    /**
     * Singleton, so the TourApi built here by NetworkService is created once and shared by every
     * user of the repository.
     */
    @Provides
    @Singleton
    fun providesTourEventRepository(): TourEventRepository =
        TourEventRepositoryImpl(tourApi = NetworkService.getService(TourApi::class.java))
}
