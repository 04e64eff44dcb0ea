/*
 * Supplies Compose preview parameters for the audio player screen. Each state is a copy of
 * AudioPlayerViewState.defaultPreview with one or two fields changed, so the previews cover
 * loading, a loaded album, per-track playback states, an empty track list and error alerts.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.audioPlayer.album.Track
import com.jalverel.helpontour.domain.audioPlayer.album.TrackState
import com.jalverel.helpontour.presentation.core.ViewAlert

/**
 * Yields nine states in a fixed order. The track-state variants change only index 0 of
 * Album.defaultPreview.tracks through mapIndexed and keep every other track as it is, so an empty
 * preview track list would make those variants look the same as the plain album.
 */
class AudioPlayerViewStateProvider : PreviewParameterProvider<AudioPlayerViewState> {
    /**
     * The getter builds a new sequence on every read. The last two entries differ: one alert has
     * an actionTitle and a long message, the other pairs a message-only alert with an empty track
     * list.
     */
    override val values: Sequence<AudioPlayerViewState>
        get() = sequenceOf(
            AudioPlayerViewState.defaultPreview,
            AudioPlayerViewState.defaultPreview.copy(isLoading = true),

            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview
            ),
            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview.copy(
                    tracks = Album.defaultPreview.tracks.mapIndexed { i, track -> if (i == 0) track.copy(state = TrackState.Playing) else track }
                )
            ),
            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview.copy(
                    tracks = Album.defaultPreview.tracks.mapIndexed { i, track -> if (i == 0) track.copy(state = TrackState.Buffering(previousState = TrackState.Playing)) else track }
                )
            ),
            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview.copy(
                    tracks = Album.defaultPreview.tracks.mapIndexed { i, track -> if (i == 0) track.copy(state = TrackState.Paused(0L)) else track }
                )
            ),

            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview.copy(
                    tracks = listOf()
                )
            ),

            AudioPlayerViewState.defaultPreview.copy(
                viewAlert = ViewAlert.Message.Generic(
                    actionTitle = UIText.DynamicString("Try again"),
                    message = UIText.DynamicString("Something went wrong. Hopefully the issue will be fixed quickly. If you continue to get this error please get in touch info@company.example"),
                )
            ),

            AudioPlayerViewState.defaultPreview.copy(
                album = Album.defaultPreview.copy(
                    tracks = listOf()
                ),
                viewAlert = ViewAlert.Message.Generic(
                    message = UIText.DynamicString("Error with audio player"),
                )
            ),
        )
}
