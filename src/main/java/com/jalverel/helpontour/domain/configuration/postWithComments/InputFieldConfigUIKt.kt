package com.jalverel.helpontour.domain.configuration.postWithComments

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.CommentsScreen
import com.jalverel.helpontour.data.configuration.models.toTextStyle

internal fun CommentsScreen.InputField.toUI(): InputFieldConfigUI {
    // Every nested config is converted here at once, so an exception from any nested toUI surfaces
    // when this is built.
    return InputFieldConfigUI(
        backgroundColor = backgroundColor.toColorComposable(),
        placeholderColor = placeholderColor.toColorComposable(),
        labelTextStyle = label.toTextStyle(),
        replyBannerConfigUI = replyBanner.toUI(),
        usernamePickerConfigUI = usernamePicker.toUI(),
        sendButtonConfigUI = sendButton.toUI()
    )
}
