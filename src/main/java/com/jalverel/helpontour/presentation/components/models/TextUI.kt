package com.jalverel.helpontour.presentation.components.models

/**
 * A text and the label style it is drawn with.
 */
data class TextUI(
    val text: String,
    val style: LabelParamsUI,
)
