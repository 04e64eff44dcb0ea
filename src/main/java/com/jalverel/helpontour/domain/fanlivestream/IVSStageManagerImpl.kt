/*
 * Implements the stage manager by delegating every call to FanLiveStreamRepository with no extra
 * logic. The repository's StateFlow is handed out as a plain Flow. Its non-suspending stage calls
 * run directly in the caller's coroutine context, so the repository's threading rules apply to
 * whoever calls these methods.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.fanlivestream.model.StageState
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.amazonaws.ivs.broadcast.BroadcastException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class IVSStageManagerImpl @Inject constructor(
    private val fanLiveStreamRepository: FanLiveStreamRepository
) : IVSStageManager {
    override fun observeStageState(): Flow<StageState> {
        return fanLiveStreamRepository.getStageState()
    }
    override suspend fun createAndJoinStage(stageToken: String): CompleteResponse<BroadcastException> {
        return fanLiveStreamRepository.createAndJoinStage(stageToken)
    }

    override suspend fun pauseStage() {
        fanLiveStreamRepository.pauseStage()
    }

    override suspend fun resumeStage() {
        fanLiveStreamRepository.resumeStage()
    }

    override suspend fun leaveStage() {
        fanLiveStreamRepository.leaveStage()
    }
}
