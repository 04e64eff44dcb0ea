package com.jalverel.helpontour.presentation.usecase.userpolicy

/**
 * What the current user may see: content for signed-in users and content for subscribers.
 */
interface UserPolicy {
    fun isSignedIn(): Boolean

    fun isSubscriber(): Boolean
}
