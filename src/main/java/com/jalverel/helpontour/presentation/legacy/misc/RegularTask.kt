package com.jalverel.helpontour.presentation.legacy.misc

import android.os.Handler
import android.os.Looper

/**
 * Runs the listener on the main thread at start and then every intervalMs until stopped.
 */
class RegularTask(private val intervalMs: Long, private val listener: () -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private val runnable = object : Runnable {
        override fun run() {
            listener()
            handler.postDelayed(this, intervalMs)
        }
    }

    fun start() {
        // A second start does not add a second chain of runs.
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    fun stop() {
        handler.removeCallbacks(runnable)
    }
}
