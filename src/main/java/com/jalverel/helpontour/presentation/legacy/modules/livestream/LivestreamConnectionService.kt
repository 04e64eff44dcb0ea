/*
 * Tracks livestream playback by combining player state callbacks with updates from a
 * LivestreamLegacyRepository it observes, and reports each status change to a weakly held
 * listener. The player comes from the getPlayer lambda; each player call goes through
 * waitForPlayer, which retries until a player exists or clear() runs. An error or end of playback
 * makes the status PAUSED, and the player is then reloaded and played each second until it reports
 * playing, ready or buffering. A repository update with no livestream, or with finishedAt set,
 * makes the status FINISHED. After that, resume and the player state handlers return early.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.net.Uri
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This service is responsible for managing the connection to the livestream.
 */
class LivestreamConnectionService(
    private val playbackUrl: Uri,
    livestreamId: Int,
    featureFlagsProvider: FeatureFlagsProvider
) : Observer {

    /**
     * Delegates.observable calls the listener on every assignment, even when the value is the
     * same. The starting CONNECTION value is never reported.
     */
    var status: LivestreamStatus by Delegates.observable(LivestreamStatus.CONNECTION) { _, _, newValue ->
        listener?.onLivestreamStatusChanged(newValue)
    }
        private set

    private val livestreamLegacyRepository = LivestreamLegacyRepository(livestreamId, 3000, featureFlagsProvider)

    private val playerListener = object : Player.Listener() {
        override fun onCue(p0: Cue) {
            // noop
        }

        override fun onDurationChanged(p0: Long) {
            // noop
        }

        // A player error is handled the same way as the ENDED state.
        override fun onError(p0: PlayerException) {
            handleEndedStatus()
        }

        override fun onQualityChanged(p0: Quality) {
            // noop
        }

        override fun onRebuffering() {
            // noop
        }

        override fun onSeekCompleted(p0: Long) {
            // noop
        }

        override fun onStateChanged(p0: com.amazonaws.ivs.player.Player.State) {
            // PLAYING and READY both count as connected. Other states, such as IDLE, leave the
            // status unchanged.
            when (p0) {
                com.amazonaws.ivs.player.Player.State.PLAYING,
                com.amazonaws.ivs.player.Player.State.READY -> handlePlayingStatus()
                com.amazonaws.ivs.player.Player.State.BUFFERING -> handleBufferingStatus()
                com.amazonaws.ivs.player.Player.State.ENDED -> handleEndedStatus()
                else -> {
                    // Ignore
                }
            }
        }

        override fun onVideoSizeChanged(p0: Int, p1: Int) {
            // noop
        }
    }

    /**
     * A weak reference keeps the listener from being held alive by this service. Once it is
     * collected, listener reads null and status changes are dropped.
     */
    private var _listener: WeakReference<LivestreamConnectionServiceListener?>? = null

    var listener: LivestreamConnectionServiceListener?
        get() = _listener?.get()
        set(value) {
            _listener = WeakReference(value)
        }

    /**
     * While this is null or returns null, player work is deferred by waitForPlayer.
     */
    var getPlayer: (() -> Player?)? = null

    /**
     * Prevents a second retry loop from starting. Clearing it ends the running loop at its next
     * one-second tick.
     */
    private var isWaitingForVideoExistence = false

    private var tryPlayingPeriodicallyJob: Job? = null

    /**
     * Checked only by waitForPlayer retries, so a pending retry drops its block after clear().
     */
    private var isCleared = false

    init {
        livestreamLegacyRepository.addObserver(this)

        // Loads and starts playback when the service is created, or later if no player exists yet.
        waitForPlayer {
            it.load(playbackUrl)
            it.play()
        }
    }

    fun resume() {
        if (status == LivestreamStatus.FINISHED) {
            return
        }

        waitForPlayer {
            // The listener is added here and removed in pause(), so player events are handled only
            // between the two calls.
            it.addListener(playerListener)

            when (it.state) {
                Player.State.PLAYING -> status = LivestreamStatus.CONNECTED
                Player.State.READY,
                Player.State.BUFFERING -> {
                    it.play()
                    status = LivestreamStatus.CONNECTED
                }
                // An ended or idle player must load the URL again before play() has any effect.
                Player.State.ENDED,
                Player.State.IDLE -> {
                    it.load(playbackUrl)
                    it.play()
                    status = LivestreamStatus.CONNECTED
                }
                else -> {
                    // Ignore
                }
            }
        }
    }

    fun pause() {
        waitForPlayer {
            it.pause()
            it.removeListener(playerListener)
            status = LivestreamStatus.PAUSED
        }
    }

    fun clear() {
        // Set first so that a waitForPlayer retry already in flight finds it and stops.
        isCleared = true
        livestreamLegacyRepository.deleteObserver(this)
        // Stopping the wait on the repository and clearing the flag also ends the retry loop of
        // tryPlayingPeriodically.
        livestreamLegacyRepository.stopWaitingForLivestream()
        cancelWaitingForVideoExistence()
    }

    // region Event Handlers ----------------------------------------------

    // Runs the block once a player is available, retrying every second until then
    private fun waitForPlayer(block: (Player) -> Unit) {
        // The block runs on the caller's thread if a player exists. Otherwise it runs on Main
        // after one or more one-second delays, with no retry limit until clear() is called.
        getPlayer?.invoke()?.let(block) ?: GlobalScope.launch {
            delay(1_000)

            withContext(Dispatchers.Main) {
                if (!isCleared) {
                    waitForPlayer(block)
                }
            }
        }
    }

    private fun isFinished(): Boolean {
        return status == LivestreamStatus.FINISHED
    }

    /**
     * For example, ENDED while CONNECTED sets PAUSED, has the repository wait for the livestream,
     * and starts the reload loop. Repeated ENDED events do not start another loop.
     */
    private fun handleEndedStatus() {
        if (isFinished()) {
            return
        }

        status = LivestreamStatus.PAUSED
        livestreamLegacyRepository.startWaitingForLivestream()
        waitForForVideoExistence()
    }

    private fun handlePlayingStatus() {
        if (isFinished()) {
            return
        }

        // Playback is back, so the reload loop ends at its next tick.
        cancelWaitingForVideoExistence()
        status = LivestreamStatus.CONNECTED
    }

    private fun handleBufferingStatus() {
        if (isFinished()) {
            return
        }

        cancelWaitingForVideoExistence()
        status = LivestreamStatus.CONNECTION
    }

    // endregion --------------------------------------------------------------

    private fun waitForForVideoExistence() {
        if (isWaitingForVideoExistence) {
            return
        }

        isWaitingForVideoExistence = true
        tryPlayingPeriodically()
    }

    private fun cancelWaitingForVideoExistence() {
        isWaitingForVideoExistence = false
    }

    private fun tryPlayingPeriodically() {
        if (!isWaitingForVideoExistence) {
            return
        }

        // An attempt is already scheduled, so another would double the reload rate.
        if (tryPlayingPeriodicallyJob?.isActive == true) {
            return
        }

        // If no player exists, nothing is loaded, but the loop still schedules its next attempt.
        getPlayer?.invoke()?.load(playbackUrl)
        getPlayer?.invoke()?.play()

        // The job only waits one second. Its completion, including a cancellation, schedules the
        // next attempt on Main, where the flag check can end the loop.
        tryPlayingPeriodicallyJob = GlobalScope.launch {
            delay(1_000)
        }

        tryPlayingPeriodicallyJob?.invokeOnCompletion {
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    tryPlayingPeriodically()
                }
            }
        }
    }

    override fun update(observable: Observable?, obj: Any?) {
        if (obj is LivestreamLegacyRepository.LivestreamUpdated) {
            // Returns while the livestream is known and not yet finished. A null livestream is
            // treated as finished.
            if (livestreamLegacyRepository.livestream != null &&
                livestreamLegacyRepository.livestream?.finishedAt == null
            ) {
                return
            }

            cancelWaitingForVideoExistence()
            status = LivestreamStatus.FINISHED
            // The player is paused but its listener stays attached; the FINISHED status makes the
            // state handlers ignore further events.
            waitForPlayer {
                it.pause()
            }
            livestreamLegacyRepository.stopWaitingForLivestream()
        }
    }
}
