package com.jalverel.helpontour.Misc

import android.content.Context
import android.view.MotionEvent
import android.view.ViewManager
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView

/**
 * A frame whose children take no touches while touches are disabled; they stay visible.
 */
class DisablingTouchesLayout(context: Context) : _FrameLayout(context) {

    private var touchesEnabled = true

    fun setTouchesEnabled(enabled: Boolean) {
        touchesEnabled = enabled
    }

    // Intercepted touches go to this layout, which does not handle them, so they are dropped.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = !touchesEnabled || super.onInterceptTouchEvent(ev)
}

fun ViewManager.disablingTouchesLayout(init: DisablingTouchesLayout.() -> Unit = {}): DisablingTouchesLayout =
    ankoView({ DisablingTouchesLayout(it) }, theme = 0, init = init)
