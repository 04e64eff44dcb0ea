/*
 * UI configuration for a profile button: its background color, title label, height and text
 * alignment.
 */
package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class ProfileButtonConfigUI(
    val backgroundColor: Color,
    val titleLabelUI: LabelParamsUI,
    val height: Dp,
    val textAlignment: TextAlign
) {
    /**
     * Preview values use a 48 dp height and left alignment, whereas the mapper turns a missing
     * alignment into center.
     */
    companion object {
        val defaultPreview: ProfileButtonConfigUI = ProfileButtonConfigUI(
            backgroundColor = Color.Gray,
            titleLabelUI = LabelParamsUI.defaultPreview,
            height = 48.dp,
            textAlignment = TextAlign.Left
        )
    }

}
