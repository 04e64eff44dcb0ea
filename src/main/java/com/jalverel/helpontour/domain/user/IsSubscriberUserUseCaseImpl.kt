/*
 * Reads the stored user's subscriber flag; a missing user or flag gives false.
 */
package com.jalverel.helpontour.domain.user

class IsSubscriberUserUseCaseImpl(
    private val userRepository: UserRepository
) : IsSubscriberUserUseCase {

    override fun invoke(): Boolean = userRepository.getStoredUser()?.subscriber == true
}
