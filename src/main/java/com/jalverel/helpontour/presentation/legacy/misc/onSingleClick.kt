package com.jalverel.helpontour.presentation.legacy.misc

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores taps coming within half a second of the last handled one, so a
 * double tap does not run the action twice.
 */
fun View.onSingleClick(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500L) return@setOnClickListener
        lastClickTime = now
        action(view)
    }
}
