/*
 * Declares an invokable suspend call that returns a flow of livestream states for an id.
 */
package com.jalverel.helpontour.domain.livestream

import kotlinx.coroutines.flow.Flow

interface SubscribeToLivestreamEventsUseCase {
    suspend operator fun invoke(livestreamId: Int): Flow<LivestreamState>
}
