/*
 * Returns the repository's event flow for the given livestream unchanged. Although invoke
 * suspends, the repository call it wraps does not.
 */
package com.jalverel.helpontour.domain.livestream

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SubscribeToLivestreamEventsUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository,
) : SubscribeToLivestreamEventsUseCase {
    override suspend fun invoke(livestreamId: Int): Flow<LivestreamState> {
        return livestreamRepository.subscribeToLivestreamEvents(livestreamId)
    }
}
