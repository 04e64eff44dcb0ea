package com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions

import com.jalverel.helpontour.domain.audioPlayer.album.Album

/**
 * What the screens ask the audio player service to do.
 */
sealed class AudioPlayerServiceAction {
    data object Stop : AudioPlayerServiceAction()

    data class LoadPlaylist(val album: Album) : AudioPlayerServiceAction()

    /** Plays the track at trackIndex in the album's tracks from its start. */
    data class OnTrackSelected(val trackIndex: Int) : AudioPlayerServiceAction()

    data object Play : AudioPlayerServiceAction()

    data object Pause : AudioPlayerServiceAction()

    /** A position in the current track, in milliseconds. */
    data class SeekTo(val position: Long) : AudioPlayerServiceAction()

    data object SkipToNext : AudioPlayerServiceAction()

    data object SkipToPrevious : AudioPlayerServiceAction()

    /** The user drags the position: it is not updated until the next SeekTo. */
    data object UpdatingPosition : AudioPlayerServiceAction()
}
