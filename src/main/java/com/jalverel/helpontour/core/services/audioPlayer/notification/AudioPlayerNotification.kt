package com.jalverel.helpontour.core.services.audioPlayer.notification

import android.app.Notification
import android.support.v4.media.session.MediaSessionCompat
import com.jalverel.helpontour.domain.audioPlayer.album.TrackState

/**
 * The media notification of the audio player service, with its play, pause and skip buttons.
 */
interface AudioPlayerNotification {
    fun update(trackState: TrackState, mediaSessionToken: MediaSessionCompat.Token)

    fun createNotification(isPlaying: Boolean, mediaSessionToken: MediaSessionCompat.Token): Notification
}
