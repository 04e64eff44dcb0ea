/*
 * Defines the analytics error events for the audio player's list screen. They are nested under an
 * "audio-player" section and an "audio-list" subsection, and each event is built from both of
 * those names plus its own event key.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import com.jalverel.helpontour.core.logging.AnalyticsError
import com.jalverel.helpontour.core.logging.AnalyticsSection
import com.jalverel.helpontour.core.logging.AnalyticsSubsection

object AudioPlayerAnalytics : AnalyticsSection("audio-player") {
    object AudioList : AnalyticsSubsection("audio-list") {
        /**
         * Errors that have detail take the message as a constructor property. It overrides the
         * base message and is passed on to AnalyticsError.
         */
        data class ErrorGettingAudioList(override val message: String) : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_getting_audio_list", message)
        data class ErrorPollingPlaylistStatus(override val message: String) : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_polling_playlist_status", message)
        data class ErrorGettingAlbums(override val message: String) : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_getting_albums", message)
        /**
         * The not-found cases have no detail, so they are singletons that pass null as the
         * message.
         */
        data object ErrorAlbumsNotFound : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_albums_not_found", null)
        data object ErrorTracksNotFound : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_tracks_not_found", null)
        data class ErrorRefreshingUser(override val message: String) : AnalyticsError(AudioPlayerAnalytics.section, AudioList.subsection, "error_refreshing_user", message)
    }
}
