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
    val textStyle: TextStyle,
    val replyBannerConfigUI: ReplyBannerConfigUI,
    val usernamePickerConfigUI: UsernamePickerConfigUI,
    val buttonConfigUI: InputFieldButtonConfigUI
)

data class ReplyBannerConfigUI(
    val backgroundColor: Color,
    val titleLabelParamsUI: LabelParamsUI,
    val closeIcon: ImageBitmap
)

data class UsernamePickerConfigUI(
    val labelParamsUI: LabelParamsUI
)

data class InputFieldButtonConfigUI(
    val icon: ImageBitmap,
    val iconColors: StateListColorUI,
    val backgroundColors: StateListColorUI,
    val borderColors: StateListColorUI
)
