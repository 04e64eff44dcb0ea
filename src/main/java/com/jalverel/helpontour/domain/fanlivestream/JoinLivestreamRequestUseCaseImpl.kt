/*
 * Requests to join a livestream by passing the id to LivestreamRepository and returning its flow
 * of DomainResponse values unchanged. It adds no validation, mapping or error handling of its own.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.livestream.LivestreamRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class JoinLivestreamRequestUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository,
): JoinLivestreamRequestUseCase {
    override suspend fun invoke(livestreamId: Int): Flow<DomainResponse<Int, ApiError>> {
        return livestreamRepository.joinRequest(livestreamId)
    }

}
