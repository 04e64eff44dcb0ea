/*
 * Actions of the notification settings screen, routed by
 * NotificationsSettingsViewModel.executeAction: reload, toggle own-posts activity, close the
 * alert, go back.
 */
package com.jalverel.helpontour.presentation.features.main.notificationsSettings

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class NotificationsSettingsViewAction : ViewAction {
    data object Resume : NotificationsSettingsViewAction()
    data class UpdateOwnPostsActivity(val isEnabled: Boolean) : NotificationsSettingsViewAction()
    data object AlertClosed : NotificationsSettingsViewAction()
    data object BackClicked : NotificationsSettingsViewAction()
}
