package com.jalverel.helpontour.core.extensions

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.ColorInt

fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * Fades a visible view out and leaves it gone. A view that is already gone or fading is left
 * alone, so repeated calls run one fade.
 */
fun singleFadeOutEvent(view: View) {
    if (view.visibility != View.VISIBLE || view.alpha < 1f) return
    view.animate()
        .alpha(0f)
        .withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
        .start()
}

fun ProgressBar.setIndeterminateIndicatorTint(@ColorInt color: Int) {
    indeterminateTintList = ColorStateList.valueOf(color)
}
