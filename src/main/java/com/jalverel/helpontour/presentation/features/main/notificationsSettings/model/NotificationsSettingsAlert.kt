/*
 * Alerts this screen can show; a Message carries the text to display.
 */
package com.jalverel.helpontour.presentation.features.main.notificationsSettings.model

sealed class NotificationsSettingsAlert {
    data class Message(val message: String) : NotificationsSettingsAlert()
}
