/*
 * Holds the two Compose text styles for a profile member card's name and number, plus a preset
 * instance for previews.
 */
package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class ProfileMemberCardConfigUI(
    val nameStyle: TextStyle,
    val numberStyle: TextStyle
) {
    companion object {
        /**
         * The name gets a bold 30 sp copy of the default style, while the number keeps the default
         * style unchanged.
         */
        val defaultPreview =
            ProfileMemberCardConfigUI(
                nameStyle = TextStyle.Default.copy(fontWeight = FontWeight.Bold, fontSize = 30.sp),
                numberStyle = TextStyle.Default
            )
    }
}
