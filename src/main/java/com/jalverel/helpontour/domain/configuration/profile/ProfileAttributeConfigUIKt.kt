/*
 * Converts a configured attribute item style into its UI form. Both labels go through the label
 * mapper, and the background hex becomes a Compose color.
 */
@file:JvmName("ProfileAttributeConfigUIKt")

package com.jalverel.helpontour.domain.configuration.profile

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.presentation.components.models.toUI

internal fun ProfileItem.ItemStyle.toUI(): ProfileAttributeConfigUI {
    return ProfileAttributeConfigUI(
        titleLabelUI = titleLabel.toUI(),
        captionLabelUI = captionLabel.toUI(),
        backgroundColor = backgroundColor.toColorComposable()
    )
}
