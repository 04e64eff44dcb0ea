package com.jalverel.helpontour.domain.configuration.notificationsSettings

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The notification settings screen: its toolbar title, background, progress and setting label.
 */
data class NotificationsSettingsConfigUI(
    val toolbarConfig: HelpOnTourToolbarConfig,
    val backgroundColor: Color,
    val progressColor: Color,
    val textLabelParamsUI: LabelParamsUI
)
