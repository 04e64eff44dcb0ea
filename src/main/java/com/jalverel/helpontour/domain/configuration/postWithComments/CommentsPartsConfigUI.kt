package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The comment list: the label shown while it is empty, and each comment.
 */
data class CommentConfigUI(
    val infoLabelParamsUI: LabelParamsUI,
    val itemConfigUI: CommentItemConfigUI
)

/**
 * The post above the comments: its "featured" chip, the page dots of its images (the current page
 * in highlightedColor), the backdrop of an image, the badge on a video, its labels and like button.
 */
data class PostConfigUI(
    val featuredConfigUI: ChipConfigUI,
    val pageIndicatorColors: StateListColorUI,
    val imageBackgroundColor: Color,
    val playVideoBadgeConfig: ChipConfigUI,
    val authorLabelParamsUI: LabelParamsUI,
    val dateLabelParamsUI: LabelParamsUI,
    val bodyLabelParamsUI: LabelParamsUI,
    val likeButtonConfigUI: LikeButtonConfigUI
)

/**
 * One comment: its author and date, its body and the style of the mentions in it, and its
 * actions (reply, show replies).
 */
data class CommentItemConfigUI(
    val authorLabelParamsUI: LabelParamsUI,
    val dateLabelParamsUI: LabelParamsUI,
    val bodyLabelParamsUI: LabelParamsUI,
    val bodyMentionConfigUI: SpanStyle,
    val actionLabelParamsUI: LabelParamsUI
)
