/*
 * Answers the user policy from local state: a stored token means signed in, and the cached user's
 * subscriber flag means subscriber.
 */
package com.jalverel.helpontour.presentation.usecase.userpolicy

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy

class UserPolicyImpl(
    private val userRepository: UserRepositoryLegacy,
    private val preferencesRepository: LocalPreferencesDataSource,
) : UserPolicyLegacy {

    override fun isSignedIn(): Boolean = preferencesRepository.getToken() != null

    /**
     * No token, or a null cached user, counts as not subscribed.
     */
    override fun isSubscriber(): Boolean = isSignedIn() && userRepository.user?.subscriber == true
}
