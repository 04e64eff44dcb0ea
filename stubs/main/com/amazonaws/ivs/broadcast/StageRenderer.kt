// Stand-in for the Amazon IVS broadcast SDK, stages flavour (com.amazonaws.ivs.broadcast), which no
// registry serves, written for this project from its callers. No media is captured or sent.
package com.amazonaws.ivs.broadcast

/**
 * What a Stage reports, on the thread that calls join, leave and refreshStrategy.
 */
interface StageRenderer {
    fun onParticipantJoined(stage: Stage, participantInfo: ParticipantInfo) {}
    fun onParticipantLeft(stage: Stage, participantInfo: ParticipantInfo) {}
    fun onStreamsAdded(stage: Stage, participantInfo: ParticipantInfo, streams: List<StageStream>) {}
    fun onStreamsRemoved(stage: Stage, participantInfo: ParticipantInfo, streams: List<StageStream>) {}
    fun onConnectionStateChanged(stage: Stage, state: Stage.ConnectionState, exception: BroadcastException?) {}
    fun onError(exception: BroadcastException) {}
}
