package com.jalverel.helpontour.domain.audioPlayer.album

/**
 * One track of an album: its title, its duration as shown and in milliseconds, the address of its
 * audio, and where the player is with it.
 */
data class Track(
    val title: String,
    val duration: String,
    val durationInMilliSeconds: Long,
    val url: String,
    val state: TrackState = TrackState.Idle,
)
