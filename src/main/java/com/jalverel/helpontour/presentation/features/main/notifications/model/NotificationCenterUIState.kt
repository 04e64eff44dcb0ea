package com.jalverel.helpontour.presentation.features.main.notifications.model

import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.notification.NotificationDomain

/**
 * The notifications shown, and over them a loading overlay or an alert (its message).
 */
data class NotificationCenterUIState(
    val notifications: List<NotificationDomain> = emptyList(),
    val uiState: UiState = UiState.Loading
)
