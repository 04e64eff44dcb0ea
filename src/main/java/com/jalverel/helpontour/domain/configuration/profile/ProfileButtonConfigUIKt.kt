/*
 * Converts a configured button style into its UI form by mapping the color, the label, the numeric
 * height and the optional alignment.
 */
@file:JvmName("ProfileButtonConfigUIKt")

package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.presentation.components.models.toUI

internal fun ProfileItem.ButtonStyle.toUI(): ProfileButtonConfigUI {
    return ProfileButtonConfigUI(
        backgroundColor = backgroundColor.toColorComposable(),
        titleLabelUI = titleLabel.toUI(),
        height = height.dp,
        textAlignment = when (textAlignment) {
            // A null alignment falls back to center, so only an explicit LEFT gives left-aligned
            // text.
            ProfileItem.ButtonStyle.TextAlignment.CENTER, null -> TextAlign.Center
            ProfileItem.ButtonStyle.TextAlignment.LEFT -> TextAlign.Left
        }
    )
}
