// Stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player), which no registry serves,
// written for this project from its callers. Nothing is decoded or drawn.
package com.amazonaws.ivs.player

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A player without decoder. load fetches the stream's playlist: READY when it answers, an error
 * when not; play makes it PLAYING (once READY) and pause READY again. While playing it fetches
 * the live playlist again every two seconds, as a live stream is followed, and ENDS when it is
 * gone. Listeners hear each change on the main thread.
 */
class Player internal constructor() {
    enum class State { IDLE, READY, BUFFERING, PLAYING, ENDED }

    abstract class Listener {
        abstract fun onCue(cue: Cue)
        abstract fun onDurationChanged(duration: Long)
        abstract fun onError(exception: PlayerException)
        abstract fun onQualityChanged(quality: Quality)
        abstract fun onRebuffering()
        abstract fun onSeekCompleted(position: Long)
        abstract fun onStateChanged(state: State)
        abstract fun onVideoSizeChanged(width: Int, height: Int)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var source: Uri? = null
    private var playWhenReady = false
    private var refresh: ScheduledFuture<*>? = null

    var state: State = State.IDLE
        private set

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun load(uri: Uri) {
        source = uri
        fetch(uri) { available ->
            if (available) changeState(if (playWhenReady) State.PLAYING else State.READY)
            else listeners.forEach { it.onError(PlayerException("The stream at $uri is not available")) }
        }
    }

    fun play() {
        playWhenReady = true
        if (state == State.READY) changeState(State.PLAYING)
    }

    fun pause() {
        playWhenReady = false
        if (state == State.PLAYING) changeState(State.READY)
    }

    fun release() {
        refresh?.cancel(false)
        refresh = null
        listeners.clear()
        source = null
        state = State.IDLE
    }

    private fun changeState(newState: State) {
        if (state == newState) return
        state = newState
        if (newState != State.PLAYING) {
            refresh?.cancel(false)
            refresh = null
        } else if (refresh == null) {
            refresh = scheduler.scheduleWithFixedDelay({
                source?.let { uri -> fetch(uri) { available -> if (!available && state == State.PLAYING) changeState(State.ENDED) } }
            }, REFRESH_SECONDS, REFRESH_SECONDS, TimeUnit.SECONDS)
        }
        listeners.forEach { it.onStateChanged(newState) }
    }

    /**
     * Asks for the playlist off the main thread; the answer comes back on it, for the source
     * still loaded.
     */
    private fun fetch(uri: Uri, onAnswer: (Boolean) -> Unit) = scheduler.execute {
        val available = try {
            client.newCall(Request.Builder().url(uri.toString()).build()).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
        main.post { if (source == uri) onAnswer(available) }
    }

    private companion object {
        const val REFRESH_SECONDS = 2L
        val client = OkHttpClient()
        val scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "ivs-player").apply { isDaemon = true } }
    }
}
