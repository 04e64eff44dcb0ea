/*
 * Combines a websocket channel subscription for livestream state events with REST calls for join
 * requests and participant info. subscribeToLivestreamEvents stores its Subscription in a field
 * that removeLivestreamEventsSubscription later hands back to the manager, so only the most recent
 * subscription is kept for removal. The four REST methods each wrap one API call in a cold flow
 * that emits a Success value or, if the block throws, an Error built by toApiError.
 */
package com.jalverel.helpontour.data.livestream

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.fanlivestream.model.toDomain
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.livestream.JoinLivestreamRequest
import com.jalverel.helpontour.domain.livestream.LivestreamParticipantInfo
import com.jalverel.helpontour.domain.livestream.LivestreamRepository
import com.jalverel.helpontour.domain.livestream.LivestreamState
import com.jalverel.helpontour.domain.websocket.ActionCableManager
import com.vinted.actioncable.client.kotlin.Subscription
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull

class LivestreamRepositoryImpl @Inject constructor(
    private val actionCableManager: ActionCableManager,
    internal val localPreferencesDataSource: LocalPreferencesDataSource,
    private val liveStreamApi: LivestreamApi,
): LivestreamRepository {

    companion object {
        private const val LIVESTREAMS_CHANNEL = "LivestreamsChannel"
        private const val LIVESTREAM_ID_PARAM = "livestream_id"
    }

    /**
     * Set by subscribeToLivestreamEvents and read by removeLivestreamEventsSubscription; stays
     * null until the first subscribe.
     */
    private var subscription: Subscription? = null

    /**
     * Opens a channel subscription keyed by livestream_id, drops null DTOs, then maps each event
     * string to a LivestreamState, with mapNotNull discarding events filtered out below.
     */
    override fun subscribeToLivestreamEvents(livestreamId: Int): Flow<LivestreamState> {
        subscription = actionCableManager.createSubscription(
            channel = LIVESTREAMS_CHANNEL,
            params = mapOf(LIVESTREAM_ID_PARAM to livestreamId)
        )

        // The finish event applies to everyone; other events only to the current user.
        return actionCableManager.subscribeToChannel(subscription!!, LivestreamEventDTO::class.java).filterNotNull().mapNotNull {
            when (it.event) {
                LivestreamState.LIVESTREAM_FINISHED.type -> {
                    LivestreamState.fromType(it.event)
                }

                else -> {
                    // With a stored userId of 7, an event whose payload.userId is 12 yields null
                    // and is skipped.
                    if (it.payload.userId == localPreferencesDataSource.userId) {
                        LivestreamState.fromType(it.event)
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * Does nothing before any subscribe; the field is not reset, so a later call passes the same
     * subscription again.
     */
    override fun removeLivestreamEventsSubscription() {
        subscription?.let { actionCableManager.removeSubscription(it) }
    }

    /**
     * The flow is cold, so the API call runs only when collected, and again on each collection.
     */
    override suspend fun joinRequest(livestreamId: Int): Flow<DomainResponse<Int, ApiError>> {
        return flow<DomainResponse<Int, ApiError>> {
            val joinRequestDTO = liveStreamApi.joinRequest(livestreamId)
            // Only the new join request's id is emitted, not the whole DTO.
            emit(DomainResponse.Success(joinRequestDTO.id))
        }.catch { exception ->
            emit(DomainResponse.Error(exception.toApiError()))
        }
    }

    /**
     * Success carries no value; completion of the API call is the only result.
     */
    override suspend fun cancelJoinRequest(
        livestreamId: Int,
        joinRequestId: Int,
    ): Flow<CompleteResponse<ApiError>> {
        return flow<CompleteResponse<ApiError>> {
            liveStreamApi.cancelJoinRequest(livestreamId, joinRequestId)
            emit(CompleteResponse.Success)
        }.catch { exception ->
            emit(CompleteResponse.Error(exception.toApiError()))
        }
    }

    override suspend fun getLatestJoinRequest(livestreamId: Int): Flow<DomainResponse<JoinLivestreamRequest, ApiError>> {
        return flow<DomainResponse<JoinLivestreamRequest, ApiError>> {
            val joinRequestDTO = liveStreamApi.getLatestJoinRequest(livestreamId).toDomain()
            emit(DomainResponse.Success(joinRequestDTO))
        }.catch { exception ->
            emit(DomainResponse.Error(exception.toApiError()))
        }
    }

    override suspend fun getParticipantInfo(livestreamId: Int): Flow<DomainResponse<LivestreamParticipantInfo, ApiError>> {
        return flow<DomainResponse<LivestreamParticipantInfo, ApiError>> {
            // As with the join request, conversion happens inside the flow so its failures reach
            // catch.
            val liveParticipantDTO = liveStreamApi.getParticipantInfo(livestreamId).toDomain()
            emit(DomainResponse.Success(liveParticipantDTO))
        }.catch { exception ->
            emit(DomainResponse.Error(exception.toApiError()))
        }
    }
}
