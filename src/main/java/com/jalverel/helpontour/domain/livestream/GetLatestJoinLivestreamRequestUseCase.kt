/*
 * Declares an invokable use case that yields, as a flow, either the latest join request for a
 * livestream or an ApiError.
 */
package com.jalverel.helpontour.domain.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

interface GetLatestJoinLivestreamRequestUseCase {
    suspend operator fun invoke(livestreamId: Int): Flow<DomainResponse<JoinLivestreamRequest, ApiError>>
}
