package com.jalverel.helpontour.Misc

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread once no newer action has come for delayMs; each call
 * replaces the action still waiting.
 */
class Debouncer(private val delayMs: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounceAction(action: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMs)
    }
}
