// Stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player), which no registry serves,
// written for this project from its callers. Nothing is decoded or drawn.
package com.amazonaws.ivs.player

import android.net.Uri
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A player without decoder: load makes it READY, play PLAYING and pause READY again; listeners
 * hear each state change on the calling thread.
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
    private var source: Uri? = null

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
        changeState(State.READY)
    }

    fun play() {
        if (source != null) changeState(State.PLAYING)
    }

    fun pause() {
        if (state == State.PLAYING) changeState(State.READY)
    }

    fun release() {
        listeners.clear()
        source = null
        state = State.IDLE
    }

    private fun changeState(newState: State) {
        if (state == newState) return
        state = newState
        listeners.forEach { it.onStateChanged(newState) }
    }
}
