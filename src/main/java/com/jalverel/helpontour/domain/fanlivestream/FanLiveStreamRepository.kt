/*
 * Contract for a fan's stage session: joining with a token, controlling and observing the stage,
 * and asking the server to remove a participant from a livestream. Only that server request
 * suspends; the stage calls are plain functions.
 */
package com.jalverel.helpontour.domain.fanlivestream

import com.jalverel.helpontour.data.fanlivestream.model.StageState
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.amazonaws.ivs.broadcast.BroadcastException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface FanLiveStreamRepository{
    /**
     * Not suspending; a failed join reports Error holding the BroadcastException.
     */
    fun createAndJoinStage(stageToken: String): CompleteResponse<BroadcastException>
    /**
     * As a StateFlow, it gives each new collector the current state at once.
     */
    fun getStageState(): StateFlow<StageState>
    fun refreshStage()
    fun pauseStage()
    fun resumeStage()
    fun releaseStage()
    fun leaveStage()
    suspend fun leaveLiveStreamRequest(livestreamId: Int, participantId: Int):
            Flow<CompleteResponse<ApiError>>
}
