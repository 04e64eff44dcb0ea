/*
 * Claims an event's code by passing the event id and code straight to the tour event repository.
 * The caller gets the repository's flow unchanged, carrying either the server's message or an API
 * error.
 */
package com.jalverel.helpontour.domain.tour

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface ClaimTourEventCodeUseCase {
    suspend operator fun invoke(tourEventId: String, code: String): Flow<DomainResponse<ClaimTourEventCodeState, ApiError>>
}

class ClaimTourEventCodeUseCaseImpl(
    private val tourEventRepository: TourEventRepository
) : ClaimTourEventCodeUseCase {

    override suspend fun invoke(tourEventId: String, code: String) = tourEventRepository.claimCode(tourEventId, code)
}
