package com.jalverel.helpontour.core.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyFCMToken(token: String?) {
    // When no token is available, the clipboard receives this placeholder message instead, and the
    // same string also serves as the clip label.
    val text = token ?: "Cannot get FCM token"
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
}
