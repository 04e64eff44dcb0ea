package com.jalverel.helpontour.presentation.features.main.notificationsSettings.model

import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.configuration.notificationsSettings.NotificationsSettingsConfigUI
import com.jalverel.helpontour.domain.notificationsSettings.NotificationsSettings

/**
 * The settings once loaded, and over them a loading overlay or an alert.
 */
data class NotificationsSettingsUIState(
    val configuration: NotificationsSettingsConfigUI,
    val notificationsSettings: NotificationsSettings? = null,
    val uiState: UiState = UiState.Loading
)
