package com.jalverel.helpontour.presentation.components.alerts

import com.jalverel.helpontour.core.UIText

/**
 * A button of an alert: its label and what a tap on it does.
 */
data class AlertButtonUI(
    val text: UIText,
    val onClick: () -> Unit,
)
