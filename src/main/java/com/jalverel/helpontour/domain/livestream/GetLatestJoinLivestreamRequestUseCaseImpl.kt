/*
 * Delegates to the livestream repository's latest-join-request lookup, passing the livestream id
 * through. It returns that flow of success or ApiError responses without transforming them.
 */
package com.jalverel.helpontour.domain.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLatestJoinLivestreamRequestUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository,
) : GetLatestJoinLivestreamRequestUseCase {
    override suspend fun invoke(livestreamId: Int): Flow<DomainResponse<JoinLivestreamRequest, ApiError>> {
        return livestreamRepository.getLatestJoinRequest(livestreamId)
    }
}
