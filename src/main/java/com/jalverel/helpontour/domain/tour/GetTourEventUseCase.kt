/*
 * Loads one tour event by id. The implementation returns the repository's flow as is, so
 * everything the caller collects, the event or an API error, comes from the repository.
 */
package com.jalverel.helpontour.domain.tour

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface GetTourEventUseCase {
    suspend operator fun invoke(tourEventId: String): Flow<DomainResponse<TourEvent, ApiError>>
}

class GetTourEventUseCaseImpl(
    private val tourEventRepository: TourEventRepository
) : GetTourEventUseCase {

    override suspend fun invoke(tourEventId: String) = tourEventRepository.getTourEvent(tourEventId)
}
