/*
 * Bundles the title label, state colors and selected and unselected icons for a like button, with
 * a preview instance.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.ImageBitmap

import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

data class LikeButtonConfigUI(
    val titleLabelParamsUI: LabelParamsUI,
    val iconColors: StateListColorUI,
    val iconSelected: ImageBitmap,
    val iconUnselected: ImageBitmap,
) {
    companion object {
        /**
         * Both icons are blank 24 by 24 bitmaps, so the preview shows layout and colors without
         * real artwork.
         */
        val defaultPreview = LikeButtonConfigUI(
            titleLabelParamsUI = LabelParamsUI.defaultPreview,
            iconColors = StateListColorUI.defaultPreview,
            iconSelected = ImageBitmap(24, 24),
            iconUnselected = ImageBitmap(24, 24),
        )
    }
}
