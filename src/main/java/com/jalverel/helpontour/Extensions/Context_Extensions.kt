package com.jalverel.helpontour.Extensions

import android.app.AlertDialog
import android.content.Context

/**
 * The screen width in pixels.
 */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * A message with an OK and a cancel button; onOk runs only for OK.
 */
fun showAlert(context: Context, message: String, okTitle: String, cancelTitle: String, onOk: () -> Unit = {}, onCancel: () -> Unit = {}) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(okTitle) { _, _ -> onOk() }
        .setNegativeButton(cancelTitle) { _, _ -> onCancel() }
        .show()
}
