/*
 * Builds a like button's UI config from feed parameters, mapping the title label through label
 * params and loading both icons as bitmaps.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.asImageBitmap

import com.jalverel.helpontour.data.configuration.models.FeedParams
import com.jalverel.helpontour.data.configuration.models.toLabelParams
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder

internal fun FeedParams.LikeButton.toUI(): LikeButtonConfigUI {
    // Both icon references must resolve through DrawableBuilder; if either yields null the !!
    // throws NullPointerException and no config is built.
    return LikeButtonConfigUI(
        titleLabelParamsUI = titleLabel.toLabelParams().toUI(),
        iconColors = iconColor.toUI(),
        iconSelected = DrawableBuilder.getBitmapImage(iconSelected)!!.asImageBitmap(),
        iconUnselected = DrawableBuilder.getBitmapImage(iconUnselected)!!.asImageBitmap()
    )
}
