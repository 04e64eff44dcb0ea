/*
 * Suspending contract for joining, observing, pausing, resuming and leaving a stage. State comes
 * as a plain Flow, and a join returns Success or Error carrying a BroadcastException.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.fanlivestream.model.StageState
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.amazonaws.ivs.broadcast.BroadcastException
import kotlinx.coroutines.flow.Flow

interface IVSStageManager {
    fun observeStageState(): Flow<StageState>
    suspend fun createAndJoinStage(stageToken: String): CompleteResponse<BroadcastException>
    suspend fun pauseStage()
    suspend fun resumeStage()
    suspend fun leaveStage()
}
