package com.jalverel.helpontour.domain.sign

import com.jalverel.helpontour.data.legacy.CredentialsStore

/**
 * Signed in means an email and a password are stored.
 */
class IsUserSignedInUseCaseImpl(
    private val credentialsStore: CredentialsStore
) : IsUserSignedInUseCase {

    override fun invoke(): Boolean = credentialsStore.isSignedIn()
}
