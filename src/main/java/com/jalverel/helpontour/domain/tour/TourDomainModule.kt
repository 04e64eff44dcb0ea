/*
 * Binds the two tour use cases for view models, both wrapping the same injected tour event
 * repository; neither provider is scoped, so each injection builds a new instance.
 */
package com.jalverel.helpontour.domain.tour

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object TourDomainModule {

    @Provides
    fun providesGetTourEventUseCase(
        tourEventRepository: TourEventRepository
    ): GetTourEventUseCase = GetTourEventUseCaseImpl(tourEventRepository = tourEventRepository)

    @Provides
    fun providesClaimTourEventCodeUseCase(
        tourEventRepository: TourEventRepository
    ): ClaimTourEventCodeUseCase = ClaimTourEventCodeUseCaseImpl(tourEventRepository = tourEventRepository)
}
