/*
 * Passes the livestream id straight to the repository's participant info lookup and returns that
 * flow unchanged, so every response and error comes from the repository.
 */
package com.jalverel.helpontour.domain.livestream

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.DomainResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLivestreamParticipantInfoUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository,
) : GetLivestreamParticipantInfoUseCase {
    override suspend fun invoke(livestreamId: Int): Flow<DomainResponse<LivestreamParticipantInfo, ApiError>> =
        livestreamRepository.getParticipantInfo(livestreamId)
}
