package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.asImageBitmap
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.CommentsScreen
import com.jalverel.helpontour.data.configuration.models.toTextStyle
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder

internal fun CommentsScreen.InputField.toUI(): InputFieldConfigUI {
    // Every nested config is converted here at once, so an exception from any nested toUI surfaces
    // when this is built.
    return InputFieldConfigUI(
        backgroundColor = backgroundColor.toColorComposable(),
        placeholderColor = placeholderColor.toColorComposable(),
        textStyle = label.toTextStyle(),
        replyBannerConfigUI = replyBanner.toUI(),
        usernamePickerConfigUI = usernamePicker.toUI(),
        buttonConfigUI = sendButton.toUI()
    )
}

internal fun CommentsScreen.InputField.ReplyBanner.toUI(): ReplyBannerConfigUI = ReplyBannerConfigUI(
    backgroundColor = backgroundColor.toColorComposable(),
    titleLabelParamsUI = titleLabel.toUI(),
    closeIcon = DrawableBuilder.getBitmapImage(closeIcon)!!.asImageBitmap()
)

internal fun CommentsScreen.InputField.UsernamePicker.toUI(): UsernamePickerConfigUI =
    UsernamePickerConfigUI(labelParamsUI = label.toUI())
