/*
 * Forwards each call to the repository's subscription removal, which takes no livestream id and
 * returns Unit.
 */
package com.jalverel.helpontour.domain.livestream

import javax.inject.Inject

class RemoveLivestreamEventsSubscriptionUseCaseImpl @Inject constructor(
    private val livestreamRepository: LivestreamRepository,
) : RemoveLivestreamEventsSubscriptionUseCase {
    override fun invoke() {
        return livestreamRepository.removeLivestreamEventsSubscription()
    }
}
