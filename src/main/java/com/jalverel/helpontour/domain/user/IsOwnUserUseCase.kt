package com.jalverel.helpontour.domain.user

interface IsOwnUserUseCase {
    /**
     * Whether userId is the signed-in user's id.
     */
    operator fun invoke(userId: Int?): Boolean
}
