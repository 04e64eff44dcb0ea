package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.TextStyle
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The comment input: field colours and text style, the "replying to" banner, the username picker
 * and the send button.
 */
data class InputFieldConfigUI(
    val backgroundColor: Color,
    val placeholderColor: Color,
    val labelTextStyle: TextStyle,
    val replyBannerConfigUI: ReplyBannerConfigUI,
    val usernamePickerConfigUI: UsernamePickerConfigUI,
    val sendButtonConfigUI: InputFieldButtonConfigUI
)

data class ReplyBannerConfigUI(
    val backgroundColor: Color,
    val titleLabelParamsUI: LabelParamsUI,
    val closeIconColor: Color
)

/**
 * The names offered while mentioning: their label, and each name's row (background by state,
 * title).
 */
data class UsernamePickerConfigUI(
    val labelParamsUI: LabelParamsUI,
    val itemConfigUI: UsernamePickerItemConfigUI
)

data class UsernamePickerItemConfigUI(
    val backgroundColors: StateListColorUI,
    val titleLabelParamsUI: LabelParamsUI
)

data class InputFieldButtonConfigUI(
    val icon: ImageBitmap,
    val iconColors: StateListColorUI,
    val backgroundColor: StateListColorUI,
    val borderColor: StateListColorUI
)
