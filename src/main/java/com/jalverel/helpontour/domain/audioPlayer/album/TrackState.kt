package com.jalverel.helpontour.domain.audioPlayer.album

/**
 * Where the audio player is with a track. Only the current track has another state than Idle.
 */
sealed class TrackState {
    data object Idle : TrackState()

    data object Playing : TrackState()

    data class Paused(val position: Long) : TrackState()

    /** Waiting for audio, to go on as previousState. */
    data class Buffering(val previousState: TrackState) : TrackState()

    fun current(): Boolean = this != Idle
}
