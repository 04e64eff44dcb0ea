/*
 * Converts the comments screen's input-field data into UI configs, turning single colors into
 * Compose colors and handing each nested section, such as the reply banner, name picker and send
 * button, to its own toUI extension.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.CommentsScreen
import com.jalverel.helpontour.data.configuration.models.toTextStyle
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.toUI

internal fun CommentsScreen.InputField.toUI(): InputFieldConfigUI {
    // Each property is converted on its own, so a failure in any nested conversion aborts building
    // the whole config.
    return InputFieldConfigUI(
        backgroundColor = backgroundColor.toColorComposable(),
        placeholderColor = placeholderColor.toColorComposable(),
        labelTextStyle = label.toTextStyle(),
        replyBannerConfigUI = replyBanner.toUI(),
        usernamePickerConfigUI = usernamePicker.toUI(),
        sendButtonConfigUI = sendButton.toUI()
    )
}

/**
 * Unlike the input field's label, which becomes only a text style, the banner title is converted
 * to full label params.
 */
internal fun CommentsScreen.InputField.ReplyBanner.toUI(): ReplyBannerConfigUI = ReplyBannerConfigUI(
    backgroundColor = backgroundColor.toColorComposable(),
    titleLabelParamsUI = titleLabel.toUI(),
    closeIconColor = closeIconColor.toColorComposable()
)

/**
 * A name's row takes the picker's label on no background of its own.
 */
internal fun CommentsScreen.InputField.UsernamePicker.toUI(): UsernamePickerConfigUI =
    UsernamePickerConfigUI(labelParamsUI = label.toUI(), itemConfigUI = UsernamePickerItemConfigUI(StateListColorUI(), label.toUI()))
