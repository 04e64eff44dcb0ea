/*
 * Copies each audio player service state into the view model's UI state, clearing both loading
 * flags and taking the album and playback position. When the service reports no album, it asks the
 * view model to load one instead and leaves UI state untouched.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AudioPlayerStateCollector(private val viewModel: AudioPlayerViewModel) : FlowCollector<AudioPlayerState> {
    override suspend fun emit(value: AudioPlayerState) {
        if (value.album != null) {
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    album = value.album,
                    currentPosition = value.currentPosition
                )
            }
        } else {
            viewModel.handleLoadAudios(AudioPlayerViewAction.LoadAlbum)
        }
    }
}
