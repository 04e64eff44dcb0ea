package com.jalverel.helpontour.domain.configuration.notificationCenter

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * A notification row: background by state, title, message and date labels, and the chevron.
 */
data class NotificationWithMessageConfigUI(
    val itemBackgroundColor: StateListColorUI,
    val titleLabelParamsUI: LabelParamsUI,
    val messageConfigUI: LabelParamsUI,
    val dateLabelParamsUI: LabelParamsUI,
    val disclosureIconColor: Color
)
