/*
 * Builds and reposts the media-style notification for the audio player. createNotification reads
 * the current track and album titles, makes sure the channel exists, and attaches previous,
 * play-or-pause and next buttons. Their PendingIntents start AudioPlayerService with an action
 * string chosen by playbackAction. update rebuilds the notification from a TrackState and posts it
 * under the fixed id 1, so each call replaces the shown notification. Both calls take a media
 * session token, which ties the notification to that session.
 */
package com.jalverel.helpontour.core.services.audioPlayer.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.services.audioPlayer.AudioPlayerService
import com.jalverel.helpontour.domain.audioPlayer.GetCurrentTrackNotificationInfoUseCase
import com.jalverel.helpontour.domain.audioPlayer.album.TrackState
import com.jalverel.helpontour.presentation.features.main.MainActivity

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AudioPlayerNotificationImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getCurrentTrackNotificationInfoUseCase: GetCurrentTrackNotificationInfoUseCase
) : AudioPlayerNotification {

    override fun update(trackState: TrackState, mediaSessionToken: MediaSessionCompat.Token) {
        // Only TrackState.Playing counts as playing; every other state yields a Play button.
        val updatedNotification = createNotification(
            isPlaying = trackState == TrackState.Playing,
            mediaSessionToken = mediaSessionToken
        )
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, updatedNotification)
    }

    override fun createNotification(
        isPlaying: Boolean,
        mediaSessionToken: MediaSessionCompat.Token
    ): Notification {
        // Read on every build, so the titles match the track that is current at the time of the
        // call.
        val albumDetails = getCurrentTrackNotificationInfoUseCase.invoke()
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this on every build keeps one audio_player channel.
        val channelId = createNotificationChannel("audio_player", "Audio Playback")
        val contentIntent = Intent(
            context,
            MainActivity::class.java
        )
        // Tapping the notification opens MainActivity. FLAG_IMMUTABLE stops other apps from
        // changing the intent, and newer Android versions require a mutability flag.
        val pendingContentIntent = PendingIntent.getActivity(
            context,
            0,
            contentIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // While playing, the middle button pauses with request code 1; otherwise it plays with
        // request code 0.
        val action: NotificationCompat.Action = if (isPlaying) {
            NotificationCompat.Action(
                R.drawable.ic_pause_track,
                "Pause",
                playbackAction(1)
            )
        } else {
            NotificationCompat.Action(
                R.drawable.ic_play_track,
                "Play",
                playbackAction(0)
            )
        }
        val next =
            NotificationCompat.Action(R.drawable.ic_skip_next, "Next", playbackAction(2))
        val prev =
            NotificationCompat.Action(R.drawable.ic_skip_previous, "Previous", playbackAction(3))
        val mediaStyle = MediaStyle()
            .setMediaSession(mediaSessionToken)
            .setShowActionsInCompactView(0, 1, 2, 3)
        // Actions are added as previous, play/pause and next, so their indexes are 0, 1 and 2.
        // setOnlyAlertOnce stops each update from sounding or vibrating again on this
        // high-importance channel.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(albumDetails.trackTitle)
            .setContentText(albumDetails.albumTitle)
            .setContentIntent(pendingContentIntent)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .addAction(prev)
            .addAction(action)
            .addAction(next)
            .setStyle(mediaStyle)
            .build()
        return notification
    }

    /**
     * Uses high importance and public lockscreen visibility so the controls can show on the lock
     * screen. Returns the id it was given so the caller can pass it straight to the builder.
     */
    private fun createNotificationChannel(channelID: String, channelName: String): String {
        val notificationChannel = NotificationChannel(
            channelID,
            channelName, NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        return channelID
    }

    /**
     * Maps 0 to ACTION_PLAY, 1 to ACTION_PAUSE, 2 to ACTION_NEXT and 3 to ACTION_PREVIOUS, each
     * aimed at AudioPlayerService. The number is also the request code, so each button gets its
     * own PendingIntent; for example, playbackAction(2) yields request code 2 with ACTION_NEXT.
     */
    private fun playbackAction(actionNumber: Int): PendingIntent {
        val playerAction = Intent(context, AudioPlayerService::class.java)
        when (actionNumber) {
            0 -> {
                playerAction.action = "ACTION_PLAY"
                return PendingIntent.getService(
                    context,
                    actionNumber,
                    playerAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

            1 -> {
                playerAction.action = "ACTION_PAUSE"
                return PendingIntent.getService(
                    context,
                    actionNumber,
                    playerAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

            2 -> {
                playerAction.action = "ACTION_NEXT"
                return PendingIntent.getService(
                    context,
                    actionNumber,
                    playerAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

            3 -> {
                playerAction.action = "ACTION_PREVIOUS"
                return PendingIntent.getService(
                    context,
                    actionNumber,
                    playerAction,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        // Any other number reaches here and gives a service intent with no action set.
        return PendingIntent.getService(
            context,
            actionNumber,
            playerAction,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
