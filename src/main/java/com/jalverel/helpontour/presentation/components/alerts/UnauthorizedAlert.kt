package com.jalverel.helpontour.presentation.components.alerts

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jalverel.helpontour.R

/**
 * Tells a signed-out user that the action needs an account, offering to sign up.
 */
fun Context.showUnauthorizedAlert(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(R.string.signup_required)
        .setPositiveButton(R.string.sign_up) { _, _ -> onConfirm() }
        .setNegativeButton(R.string.cancel) { _, _ -> onDismiss() }
        .setOnCancelListener { onDismiss() }
        .show()
}
