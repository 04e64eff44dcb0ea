/*
 * Immutable UI state for the audio player screen. Only configUI is required, so a fresh state has
 * no album, position 0, no alert, and is neither loading nor subscribed.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.configuration.audioPlayer.AudioPlayerConfigUI
import com.jalverel.helpontour.presentation.core.ViewAlert

data class AudioPlayerViewState(
    val configUI: AudioPlayerConfigUI,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val album: Album? = null,
    val currentPosition: Long = 0L,
    val viewAlert: ViewAlert.Message? = null,
    val isSubscribed: Boolean = false,
) {
    companion object {
        /**
         * Preview state built from the config's own preview, with every other field at its
         * default.
         */
        val defaultPreview = AudioPlayerViewState(AudioPlayerConfigUI.defaultPreview)
    }
}
