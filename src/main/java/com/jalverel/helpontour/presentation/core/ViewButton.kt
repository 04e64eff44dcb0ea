package com.jalverel.helpontour.presentation.core

import com.jalverel.helpontour.core.UIText

/**
 * A button of an alert: its label and the action it sends, or none when it only closes the alert.
 */
data class ViewButton(
    val text: UIText,
    val viewAction: ViewAction? = null,
)
