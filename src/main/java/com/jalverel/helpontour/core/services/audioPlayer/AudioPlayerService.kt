/*
 * Drives one ExoPlayer from two inputs: the shared actions flow collected in onCreate, and the
 * notification's intents in onStartCommand. Both go through handle. handle changes the player and
 * then calls publish. publish is also called by the player listener and by a one-second ticker,
 * and it writes the album with per-track states into AudioPlayerStateRepository. The started flag
 * is reset by each LoadPlaylist and set by the first play; it decides whether any track is marked
 * current and when the service goes foreground. onDestroy puts an empty state back.
 */
package com.jalverel.helpontour.core.services.audioPlayer

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.jalverel.helpontour.core.services.audioPlayer.notification.AudioPlayerNotification
import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerState
import com.jalverel.helpontour.core.services.audioPlayer.state.AudioPlayerStateRepository
import com.jalverel.helpontour.domain.audioPlayer.album.Album
import com.jalverel.helpontour.domain.audioPlayer.album.TrackState
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceAction
import com.jalverel.helpontour.presentation.features.main.audioPlayer.serviceActions.AudioPlayerServiceActionsHandlerUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Plays the audio player's album in the background with its media notification. It carries out
 * the screens' actions and the notification's buttons on the player, and publishes the album with
 * each track's state and the position in the current track.
 */
@AndroidEntryPoint(Service::class)
class AudioPlayerService : Hilt_AudioPlayerService() {

    @Inject lateinit var audioPlayerNotification: AudioPlayerNotification
    @Inject lateinit var audioPlayerStateRepository: AudioPlayerStateRepository

    private val scope = MainScope()
    private lateinit var player: ExoPlayer
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Set only by LoadPlaylist; while null, play and publish return at once.
     */
    private var album: Album? = null
    /** Whether a track was played, so that it is the current one. */
    private var started = false
    /**
     * True from an UpdatingPosition action until the next SeekTo; meanwhile only the ticker stops
     * publishing.
     */
    private var updatingPosition = false

    override fun onCreate() {
        // Hilt fills the injected fields inside super.onCreate(), so they are usable only after
        // it.
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG).apply { isActive = true }
        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            // onEvents comes once per batch of player changes, so several changes give one publish
            // with a notification update.
            override fun onEvents(player: Player, events: Player.Events) = publish(updateNotification = true)
        })
        // Subscribes at once, so the playlist that started the service is taken now.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Actions run on the main thread, where the player was built.
            AudioPlayerServiceActionsHandlerUseCase.actions.collect { handle(it) }
        }
        scope.launch {
            while (isActive) {
                delay(POSITION_UPDATE_INTERVAL_MS)
                // Publishes only the moving position, leaving the notification alone; 2.5 s of
                // play gives about two ticks, near 1000 and 2000 ms.
                if (player.isPlaying && !updatingPosition) publish(updateNotification = false)
            }
        }
    }

    /** The notification's buttons. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> handle(AudioPlayerServiceAction.Play)
            ACTION_PAUSE -> handle(AudioPlayerServiceAction.Pause)
            ACTION_NEXT -> handle(AudioPlayerServiceAction.SkipToNext)
            ACTION_PREVIOUS -> handle(AudioPlayerServiceAction.SkipToPrevious)
        }
        return START_NOT_STICKY
    }

    /**
     * Binding is refused; commands come only through the actions flow and start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cancelling first stops the collector and the ticker, so nothing touches the player after
        // release.
        scope.cancel()
        player.release()
        mediaSession.release()
        audioPlayerStateRepository.state.value = AudioPlayerState()
        super.onDestroy()
    }

    private fun handle(action: AudioPlayerServiceAction) {
        when (action) {
            is AudioPlayerServiceAction.LoadPlaylist -> {
                album = action.album
                // A new playlist counts as not started: every track shows Idle and position 0
                // until play.
                started = false
                // One media item per track, in order, so a player item index equals the track's
                // index in album.tracks.
                player.setMediaItems(action.album.tracks.map { MediaItem.fromUri(it.url) })
                player.prepare()
            }
            is AudioPlayerServiceAction.OnTrackSelected -> {
                player.seekTo(action.trackIndex, 0)
                play()
            }
            AudioPlayerServiceAction.Play -> play()
            AudioPlayerServiceAction.Pause -> player.pause()
            is AudioPlayerServiceAction.SeekTo -> {
                // Ends the pause in ticker publishing that UpdatingPosition began.
                updatingPosition = false
                player.seekTo(action.position)
            }
            AudioPlayerServiceAction.SkipToNext -> player.seekToNextMediaItem()
            AudioPlayerServiceAction.SkipToPrevious -> player.seekToPreviousMediaItem()
            AudioPlayerServiceAction.UpdatingPosition -> updatingPosition = true
            AudioPlayerServiceAction.Stop -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                // Skips publish: the service is going away and onDestroy resets the state.
                return
            }
        }
        publish(updateNotification = true)
    }

    private fun play() {
        if (album == null) return
        // After an error the player is idle until prepared again.
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        player.play()
        // Only the first play after a load publishes before startForeground, so the current track
        // is already marked when the notification is built.
        if (!started) {
            started = true
            publish(updateNotification = false)
            startForeground(NOTIFICATION_ID, audioPlayerNotification.createNotification(true, mediaSession.sessionToken))
        }
    }

    private fun publish(updateNotification: Boolean) {
        val album = album ?: return
        // Paused at 42 s gives Paused(42000); buffering while meant to play gives
        // Buffering(Playing); idle or ended with playWhenReady true counts as Playing.
        val currentState = when {
            !player.playWhenReady -> TrackState.Paused(player.currentPosition)
            player.playbackState == Player.STATE_BUFFERING -> TrackState.Buffering(TrackState.Playing)
            else -> TrackState.Playing
        }
        val currentIndex = player.currentMediaItemIndex
        // Three tracks with current index 1, playing, give Idle, Playing, Idle; before started,
        // all are Idle.
        audioPlayerStateRepository.state.value = AudioPlayerState(
            album = album.copy(tracks = album.tracks.mapIndexed { index, track ->
                track.copy(state = if (started && index == currentIndex) currentState else TrackState.Idle)
            }),
            currentPosition = if (started) player.currentPosition else 0L
        )
        // The notification shows the button for where playback is going, also while buffering.
        if (started && updateNotification) {
            audioPlayerNotification.update((currentState as? TrackState.Buffering)?.previousState ?: currentState, mediaSession.sessionToken)
        }
    }

    companion object {
        private const val TAG = "AudioPlayerService"
        private const val NOTIFICATION_ID = 1
        private const val POSITION_UPDATE_INTERVAL_MS = 1000L
        /**
         * Public so the notification's intents can carry them; onStartCommand maps each to an
         * action.
         */
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val ACTION_PREVIOUS = "ACTION_PREVIOUS"
    }
}
