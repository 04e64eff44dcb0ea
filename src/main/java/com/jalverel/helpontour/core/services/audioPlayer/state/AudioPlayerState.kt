package com.jalverel.helpontour.core.services.audioPlayer.state

import com.jalverel.helpontour.domain.audioPlayer.album.Album

/**
 * What the audio player service is playing: the loaded album, whose tracks carry their own play
 * state, and the position in the current track in milliseconds. No album means nothing is loaded.
 */
data class AudioPlayerState(
    val album: Album? = null,
    val currentPosition: Long = 0L,
)
