// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

import android.content.Context
import java.util.UUID

/**
 * A stage with no server behind it. Joining connects at once and finds one remote participant
 * already there, the stage's host, publishing a camera stream. The strategy decides, on join and
 * on each refreshStrategy, which local streams are published and whether the host's stream is
 * subscribed; the renderers hear of every change, on the calling thread.
 */
class Stage(context: Context, token: String, private val strategy: Strategy) {
    enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }

    enum class SubscribeType { NONE, AUDIO_ONLY, AUDIO_VIDEO }

    interface Strategy {
        fun stageStreamsToPublishForParticipant(stage: Stage, participantInfo: ParticipantInfo): List<LocalStageStream>
        fun shouldSubscribeToParticipant(stage: Stage, participantInfo: ParticipantInfo): SubscribeType
        fun shouldPublishFromParticipant(stage: Stage, participantInfo: ParticipantInfo): Boolean
    }

    private val renderers = mutableListOf<StageRenderer>()
    private val local = ParticipantInfo(UUID.randomUUID().toString(), isLocal = true)
    private val host = ParticipantInfo(HOST_PARTICIPANT_ID, isLocal = false)
    private val hostStreams: List<StageStream> = listOf(
        ImageStageStream(
            StandInImageDevice(
                context,
                Device.Descriptor("Host camera", Device.Descriptor.DeviceType.CAMERA, Device.Descriptor.Position.OTHER)
            )
        )
    )
    private var published: List<StageStream> = emptyList()
    private var subscribed: List<StageStream> = emptyList()
    private var state = ConnectionState.DISCONNECTED
    private var released = false

    init {
        if (token.isBlank()) throw BroadcastException("The stage token is empty")
    }

    fun addRenderer(renderer: StageRenderer) {
        renderers.add(renderer)
    }

    fun join() {
        if (released) throw BroadcastException("The stage was released")
        if (state == ConnectionState.CONNECTED) return
        changeState(ConnectionState.CONNECTING)
        renderers.forEach { it.onParticipantJoined(this, local) }
        renderers.forEach { it.onParticipantJoined(this, host) }
        changeState(ConnectionState.CONNECTED)
        refreshStrategy()
    }

    fun refreshStrategy() {
        if (state != ConnectionState.CONNECTED) return
        val publish = if (strategy.shouldPublishFromParticipant(this, local)) {
            strategy.stageStreamsToPublishForParticipant(this, local).toList()
        } else {
            emptyList()
        }
        published = changeStreams(local, published, publish)
        val subscribe = when (strategy.shouldSubscribeToParticipant(this, host)) {
            SubscribeType.AUDIO_VIDEO -> hostStreams
            else -> emptyList()
        }
        subscribed = changeStreams(host, subscribed, subscribe)
    }

    fun leave() {
        if (state == ConnectionState.DISCONNECTED) return
        subscribed = changeStreams(host, subscribed, emptyList())
        published = changeStreams(local, published, emptyList())
        renderers.forEach { it.onParticipantLeft(this, host) }
        renderers.forEach { it.onParticipantLeft(this, local) }
        changeState(ConnectionState.DISCONNECTED)
    }

    fun release() {
        leave()
        renderers.clear()
        released = true
    }

    private fun changeState(newState: ConnectionState) {
        state = newState
        renderers.forEach { it.onConnectionStateChanged(this, newState, null) }
    }

    private fun changeStreams(participant: ParticipantInfo, old: List<StageStream>, new: List<StageStream>): List<StageStream> {
        val removed = old - new.toSet()
        val added = new - old.toSet()
        if (removed.isNotEmpty()) renderers.forEach { it.onStreamsRemoved(this, participant, removed) }
        if (added.isNotEmpty()) renderers.forEach { it.onStreamsAdded(this, participant, added) }
        return new
    }

    private companion object {
        const val HOST_PARTICIPANT_ID = "host"
    }
}
