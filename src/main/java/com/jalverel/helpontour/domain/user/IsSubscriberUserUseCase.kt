package com.jalverel.helpontour.domain.user

interface IsSubscriberUserUseCase {
    /**
     * Whether the stored user is a subscriber; false when no user is stored.
     */
    operator fun invoke(): Boolean
}
