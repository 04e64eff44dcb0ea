package com.jalverel.helpontour.Extensions

import android.os.Build
import android.view.View
import android.view.Window
import androidx.annotation.RequiresApi

/**
 * systemUiVisibility and its flags are deprecated on newer APIs but are still used here.
 */
@Suppress("DEPRECATION")
fun Window.setSystemUIVisibilityHidden() {
    decorView.apply {
        // IMMERSIVE_STICKY exists only from KitKat. Without it, older devices show the hidden bars
        // again on the first touch.
        systemUiVisibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the app content behind the bars even if user swipes them up
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else {
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
    }
}

fun Window.resetSystemUIVisibilityFlags() {
    decorView.apply {
        // This clears every flag, including the layout flags and the light status bar flag set
        // elsewhere.
        systemUiVisibility =View.SYSTEM_UI_FLAG_VISIBLE
    }
}

/**
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun Window.updateWindowStatusBarLightFlag() {
    decorView.apply {
        var flags = systemUiVisibility
        // A dark bar color clears the light flag so the icons are drawn light. A light color sets
        // it so the icons are drawn dark. Other flags are kept.
        systemUiVisibility = if (statusBarColor.isDark()) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
