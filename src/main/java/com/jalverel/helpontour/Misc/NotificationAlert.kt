package com.jalverel.helpontour.Misc

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.R

/**
 * Shows a push that arrived while the app is open and asks whether to open it. onOpen gets the
 * push's deep link only when the user accepts; a push without a deep link shows nothing.
 */
fun showNotificationAlert(activity: FragmentActivity, bundle: Bundle, onOpen: (DeepLink) -> Unit) {
    val deepLink = DeepLinkBuilder().deepLinkFrom(bundle) ?: return
    AlertDialog.Builder(activity)
        .setTitle(bundle.getString("title"))
        .setMessage(bundle.getString("body"))
        .setPositiveButton(R.string.notification_alert_open) { _, _ -> onOpen(deepLink) }
        .setNegativeButton(R.string.notification_alert_cancel, null)
        .show()
}

/**
 * Dismisses every dialog fragment the activity shows.
 */
fun dismissAllDialogs(activity: FragmentActivity) {
    activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
}
