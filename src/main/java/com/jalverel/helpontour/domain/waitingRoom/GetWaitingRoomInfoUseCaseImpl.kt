/*
 * Returns the waiting room repository's flow unchanged and adds nothing of its own.
 */
package com.jalverel.helpontour.domain.waitingRoom

class GetWaitingRoomInfoUseCaseImpl(
    private val waitingRoomRepository: WaitingRoomRepository
) : GetWaitingRoomInfoUseCase {
    override fun invoke() = waitingRoomRepository.getWaitingRoomInfo()
}
