package com.jalverel.helpontour.core.extensions

import android.app.Activity
import androidx.core.view.WindowCompat
import com.jalverel.helpontour.data.configuration.models.ArtistConfig

/**
 * Gives the window the artist's colours: the status bar takes the primary background colour, with
 * dark icons on a light colour and light icons on a dark one.
 */
fun Activity.applyUIConfig() {
    val backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor()
    window.statusBarColor = backgroundColor
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isDark(backgroundColor)
}
