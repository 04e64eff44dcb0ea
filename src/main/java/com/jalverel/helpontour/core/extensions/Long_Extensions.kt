package com.jalverel.helpontour.core.extensions

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formats a duration in milliseconds as minutes and seconds, for example 65000 as "1:05".
 */
fun Long.millisToMinSec(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    return String.format(Locale.US, "%d:%02d", minutes, seconds)
}
