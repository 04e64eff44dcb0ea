/*
 * Holds the three colours a slider is drawn with: thumb, active track and inactive track.
 */
package com.jalverel.helpontour.presentation.components.models

import androidx.compose.ui.graphics.Color

data class SliderConfigUI(
    val thumbColor: Color,
    val activeTrackColor: Color,
    val inactiveTrackColor: Color,
)
