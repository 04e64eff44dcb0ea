/*
 * Runs one IVS stage session for a fan and publishes what happens in it as a StateFlow of
 * StageState. createAndJoinStage builds the Stage with two objects. The strategy publishes the
 * data source's local streams and subscribes to every participant's audio and video. The renderer
 * copies participant joins and leaves, stream changes and connection state into _stageState. Pause
 * and resume switch the local streams to background or foreground, then refresh the strategy so
 * the stage reads them again. releaseStage tears down the stage, the state and the streams.
 * leaveLiveStreamRequest separately tells the backend and turns failures into ApiError.
 */
package com.jalverel.helpontour.data.fanlivestream

import android.content.Context
import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.fanlivestream.datasource.LocalStreamDataSource
import com.jalverel.helpontour.data.fanlivestream.model.StageState
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.fanlivestream.FanLiveStreamRepository
import com.jalverel.helpontour.domain.fanlivestream.Participant
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamAnalytics
import com.amazonaws.ivs.broadcast.BroadcastException
import com.amazonaws.ivs.broadcast.LocalStageStream
import com.amazonaws.ivs.broadcast.ParticipantInfo
import com.amazonaws.ivs.broadcast.Stage
import com.amazonaws.ivs.broadcast.StageRenderer
import com.amazonaws.ivs.broadcast.StageStream
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

class FanLiveStreamRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localStreamDataSource: LocalStreamDataSource,
    private val fanLivestreamApi: FanLivestreamApi,
    private val handleLoggingUseCase: HandleLoggingUseCase,
) : FanLiveStreamRepository {
    /**
     * Callers get a read-only view; only the renderer callbacks and the local-stream updates write
     * to it.
     */
    override fun getStageState(): StateFlow<StageState> = _stageState
    /**
     * Starts from a default StageState and goes back to one in releaseStage.
     */
    private val _stageState: MutableStateFlow<StageState> = MutableStateFlow(StageState())

    /**
     * Null until createAndJoinStage assigns it and again after releaseStage; every call on it uses
     * ?., so those calls do nothing while it is null.
     */
    private var stage: Stage? = null

    /**
     * The renderer is attached before join so callbacks fired while joining are caught; a
     * BroadcastException from construction or join comes back as Error instead of propagating.
     */
    override fun createAndJoinStage(stageToken: String): CompleteResponse<BroadcastException> {
        return try {
            stage = Stage(context, stageToken, stageStrategy).also {
                it.addRenderer(stageRenderer)
            }
            joinStage()
            CompleteResponse.Success
        } catch (e: BroadcastException) {
            CompleteResponse.Error(e)
        }
    }

    /**
     * refreshStrategy makes the stage query stageStrategy again, which is how changed local
     * streams reach the stage.
     */
    override fun refreshStage() {
        stage?.refreshStrategy()
    }

    /**
     * Leaves first, then release nulls the stage, resets the state and frees the local streams.
     */
    override fun leaveStage() {
        stage?.leave()
        releaseStage()
    }

    /**
     * The streams are switched before the refresh, so the strategy hands the stage the background
     * set.
     */
    override fun pauseStage() {
        updateLocalStreamsWithBackground()
        refreshStage()
    }

    /**
     * Besides switching to foreground streams, this sets localParticipant, but only when the data
     * source has streams.
     */
    override fun resumeStage() {
        updateLocalStreamsWithMedia()
        refreshStage()
    }

    override fun releaseStage() {
        stage?.release()
        stage = null
        _stageState.value = StageState()
        clearStreams()
    }

    /**
     * The flow is cold, so the API call runs only when it is collected; anything the call throws
     * is mapped by toApiError and emitted as Error.
     */
    override suspend fun leaveLiveStreamRequest(
        livestreamId: Int,
        participantId: Int
    ): Flow<CompleteResponse<ApiError>> {
        return flow<CompleteResponse<ApiError>> {
            fanLivestreamApi.leaveLiveStreamRequest(livestreamId, participantId)
            emit(CompleteResponse.Success)
        }.catch { it.toApiError().run { emit(CompleteResponse.Error(this)) } }
    }

    private fun joinStage() {
        stage?.join()
    }

    /**
     * The stage consults this on join and on every refresh; it returns a copy of the data source's
     * current local streams because the interface wants a MutableList.
     */
    private val stageStrategy = object : Stage.Strategy {
        override fun stageStreamsToPublishForParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ): MutableList<out LocalStageStream> {
            return localStreamDataSource.localStreams.toMutableList()
        }

        override fun shouldSubscribeToParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ) = Stage.SubscribeType.AUDIO_VIDEO

        override fun shouldPublishFromParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ) = true
    }

    /**
     * Join and stream callbacks for the local participant are ignored, so remoteParticipants only
     * ever holds other participants.
     */
    private val stageRenderer = object : StageRenderer {
        override fun onParticipantJoined(stage: Stage, participantInfo: ParticipantInfo) {
            if (!participantInfo.isLocal) {
                _stageState.update {
                    val newParticipant =
                        Participant(participantInfo.participantId, mutableListOf())
                    val updatedRemoteParticipants = it.remoteParticipants + newParticipant
                    it.copy(remoteParticipants = updatedRemoteParticipants)
                }
            }
        }

        // Drops every entry whose id matches, along with that entry's streams.
        override fun onParticipantLeft(stage: Stage, participantInfo: ParticipantInfo) {
            _stageState.update {
                val updatedRemoteParticipants = it.remoteParticipants.filter { participant ->
                    participant.participantId != participantInfo.participantId
                }
                it.copy(remoteParticipants = updatedRemoteParticipants)
            }
        }

        // Streams are appended only to an entry already added by onParticipantJoined; if no entry
        // has this id, the update leaves the list unchanged.
        override fun onStreamsAdded(
            stage: Stage,
            participantInfo: ParticipantInfo,
            streams: List<StageStream>
        ) {
            if (!participantInfo.isLocal) {
                _stageState.update {
                    val updatedRemoteParticipants = it.remoteParticipants.map { participant ->
                        if (participant.participantId == participantInfo.participantId) {
                            val updatedStreams = participant.streams.toMutableList()
                            updatedStreams.addAll(streams)
                            participant.copy(streams = updatedStreams)
                        } else {
                            participant
                        }
                    }
                    it.copy(remoteParticipants = updatedRemoteParticipants)
                }
            }
        }

        override fun onStreamsRemoved(
            stage: Stage,
            participantInfo: ParticipantInfo,
            streams: List<StageStream>
        ) {
            if (!participantInfo.isLocal) {
                _stageState.update {
                    val updatedRemoteParticipants = it.remoteParticipants.map { participant ->
                        if (participant.participantId == participantInfo.participantId) {
                            // Keeps the streams not in the removed list, matched by equals; for
                            // example, [a, b, c] with b removed becomes [a, c].
                            val updatedStreams = participant.streams
                                .filterNot(streams::contains)
                                .toMutableList()
                            participant.copy(streams = updatedStreams)
                        } else {
                            participant
                        }
                    }
                    it.copy(remoteParticipants = updatedRemoteParticipants)
                }
            }
        }

        override fun onConnectionStateChanged(
            stage: Stage,
            state: Stage.ConnectionState,
            exception: BroadcastException?
        ) {
            // Only the new state is stored; the exception passed with it is not used.
            _stageState.update { it.copy(connectionState = state) }
        }

        override fun onError(exception: BroadcastException) {
            // Logs the message, or "StageRenderer: Error" as the analytics text when the exception
            // has no message.
            super.onError(exception)
            handleLoggingUseCase.log(
                "StageRenderer error: ${exception.message}",
                LivestreamAnalytics.FanParticipantPage.ErrorRenderingStage(
                    exception.message ?: "StageRenderer: Error"
                ),
                exception
            )
        }
    }

    private fun updateLocalStreamsWithMedia() {
        localStreamDataSource.setForegroundStreams()
        val localStreams = localStreamDataSource.localStreams
        // With no local streams, localParticipant keeps its previous value instead of being
        // cleared.
        if (localStreams.isNotEmpty()) {
            val localParticipant = Participant(LOCAL_PARTICIPANT_ID, localStreams.toMutableList())
            _stageState.update { it.copy(localParticipant = localParticipant) }
        }
    }

    private fun updateLocalStreamsWithBackground() = localStreamDataSource.setBackgroundStreams()

    private fun clearStreams() = localStreamDataSource.releaseStreams()

    companion object {
        // Fixed id for the local Participant built from the data source's streams.
        private const val LOCAL_PARTICIPANT_ID = "local"
    }
}
