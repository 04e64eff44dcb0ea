package com.jalverel.helpontour.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

object Utils {

    /**
     * A plain message dialog with an OK button; onDismiss runs however the dialog is closed.
     */
    fun displayDialog(context: Context, message: String?, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    fun hideKeyboard(context: Context?, view: View?) {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        view?.let { inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}
