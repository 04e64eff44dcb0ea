/*
 * Turns an input-field button's data model into its UI config, loading the icon as a bitmap and
 * converting each color set.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.asImageBitmap

import com.jalverel.helpontour.data.configuration.models.CommentsScreen
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder

internal fun CommentsScreen.InputField.Button.toUI(): InputFieldButtonConfigUI {
    // The icon must resolve through DrawableBuilder, otherwise the !! throws NullPointerException.
    return InputFieldButtonConfigUI(
        icon = DrawableBuilder.getBitmapImage(icon)!!.asImageBitmap(),
        iconColors = iconColor.toUI(),
        backgroundColor = backgroundColor.toUI(),
        borderColor = borderColor.toUI()
    )
}
