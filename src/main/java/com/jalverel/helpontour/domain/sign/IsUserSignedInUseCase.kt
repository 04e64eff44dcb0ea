/*
 * A synchronous yes-or-no check, with no arguments, for whether a user is signed in.
 */
package com.jalverel.helpontour.domain.sign

interface IsUserSignedInUseCase {
    operator fun invoke(): Boolean
}
