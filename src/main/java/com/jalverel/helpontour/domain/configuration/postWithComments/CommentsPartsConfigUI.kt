package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The comment list: the label shown while it is empty.
 */
data class CommentConfigUI(
    val infoLabelParamsUI: LabelParamsUI
)

/**
 * The post above the comments: its "featured" chip, the page dots of its images (the current page
 * in highlightedColor), the backdrop of an image and the badge on a video.
 */
data class PostConfigUI(
    val featuredConfigUI: ChipConfigUI,
    val pageIndicatorColors: StateListColorUI,
    val imageBackgroundColor: Color,
    val playVideoBadgeConfig: ChipConfigUI
)

/**
 * The body of one comment and the style of the mentions in it.
 */
data class CommentItemConfigUI(
    val bodyLabelParamsUI: LabelParamsUI,
    val bodyMentionConfigUI: SpanStyle
)
