/*
 * Declares an invokable, non-suspending call that ends the livestream events subscription.
 */
package com.jalverel.helpontour.domain.livestream

interface RemoveLivestreamEventsSubscriptionUseCase {
    operator fun invoke()
}
