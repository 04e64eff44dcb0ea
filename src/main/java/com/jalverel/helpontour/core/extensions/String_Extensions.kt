/*
 * Extension helpers on String: hex color parsing and a black-or-white contrast color, trimming of
 * trailing characters, finding an @mention before the cursor, lenient JSON decoding, and turning
 * an English month name into a number.
 */
package com.jalverel.helpontour.core.extensions

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlin.ranges.IntRange

fun String.hexToColor(): Int {
    // Android's parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
    // anything else.
    return Color.parseColor(this)
}

fun String.hexToOppositeBlackOrWhiteColor(): ComposeColor {
    return (if (isDark(hexColor = hexToColor())) ComposeColor.White else ComposeColor.Black)
}

fun String.hexToOppositeBlackOrWhiteColorInt(): Int {
    return (if (isDark(hexColor = hexToColor())) Color.WHITE else Color.BLACK)
}

fun String.trimEnd(charsInString: String): String {
    // Drops trailing characters found in charsInString, so "a.,".trimEnd(".,") gives "a".
    return this.dropLastWhile { it in charsInString }
}

fun String.findMentionNameRange(lastSelectionStart: Int): IntRange? {
    val stringForCheck = substring(0, lastSelectionStart)
    val mentionStart = stringForCheck.lastIndexOf("@")
    val spaceAfterMentionIndex = if (mentionStart >= 0) stringForCheck.substring(mentionStart).drop(1).indexOf(" ")
    else -1

    return when {
        spaceAfterMentionIndex == -1 && mentionStart != -1 -> mentionStart + 1..<lastSelectionStart
        else -> null
    }
}

fun String.toColorComposable(): ComposeColor = ComposeColor(hexToColor())

inline fun <reified T> String.decodeJson(): T? {
    return try {
        // A new Json configuration is built on each call; unknown keys are skipped and any failure
        // returns null.
        Json {
            ignoreUnknownKeys = true
        }.decodeFromString<T>(this)
    } catch (e: Exception) {
        null
    }
}

fun String.toMonthInt(): Int? {
    val calendar = Calendar.getInstance()
    // Parses a full US English month name, so "March" gives Calendar.MONTH 2, which is returned as
    // 3; text that cannot be parsed returns null.
    val monthNameFormat = SimpleDateFormat("MMMM", Locale.US)
    return try {
        val date = monthNameFormat.parse(this) ?: return null
        calendar.time = date
        calendar.get(Calendar.MONTH) + 1
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
