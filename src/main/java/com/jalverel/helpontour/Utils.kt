package com.jalverel.helpontour

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object Utils {

    /**
     * A plain message with one OK button; onDismiss runs however the dialog goes away. Without a
     * context nothing is shown.
     */
    fun displayDialog(context: Context?, message: String?, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(context ?: return)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    /**
     * Hides the soft keyboard of the given view, or of the activity's focused view when none is
     * given.
     */
    fun hideKeyboard(context: Context?, view: View? = null) {
        val target = view ?: (context as? Activity)?.currentFocus ?: return
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(target.windowToken, 0)
    }
}
