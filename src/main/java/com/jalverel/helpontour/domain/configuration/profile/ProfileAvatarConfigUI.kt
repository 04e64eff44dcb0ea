/*
 * UI configuration for the avatar item, holding only its placeholder color.
 */
package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color

data class ProfileAvatarConfigUI(
    val placeholderColor: Color
) {
    companion object {
        val defaultPreview: ProfileAvatarConfigUI = ProfileAvatarConfigUI(placeholderColor = Color.Gray)
    }
}
