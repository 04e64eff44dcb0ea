/*
 * Source of tour events and code claims. Both calls suspend and then return a flow, so callers
 * must start them in a coroutine and then collect.
 */
package com.jalverel.helpontour.domain.tour

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface TourEventRepository {
    suspend fun getTourEvent(tourEventId: String): Flow<DomainResponse<TourEvent, ApiError>>
    suspend fun claimCode(tourEventId: String, code: String): Flow<DomainResponse<ClaimTourEventCodeState, ApiError>>
}
