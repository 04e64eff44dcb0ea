package com.jalverel.helpontour.domain.audioPlayer

import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerStateRepository
import javax.inject.Inject

/**
 * The titles the media notification shows: the current track's and its album's (empty when
 * nothing plays).
 */
class GetCurrentTrackNotificationInfoUseCase @Inject constructor(
    private val audioPlayerStateRepository: AudioPlayerStateRepository
) {
    operator fun invoke(): CurrentTrackNotificationInfo {
        val album = audioPlayerStateRepository.state.value.album
        return CurrentTrackNotificationInfo(
            trackTitle = album?.tracks?.firstOrNull { it.state.current() }?.title.orEmpty(),
            albumTitle = album?.title.orEmpty()
        )
    }
}

data class CurrentTrackNotificationInfo(val trackTitle: String, val albumTitle: String)
