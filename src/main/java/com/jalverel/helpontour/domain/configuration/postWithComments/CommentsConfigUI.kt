/*
 * Groups the colors and nested section configs used to style the comments screen, as immutable
 * values.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.graphics.Color

class CommentsConfigUI(
    val backgroundColor: Color,
    val commentConfigUI: CommentConfigUI,
    val postConfigUI: PostConfigUI,
    val inputFieldConfigUI: InputFieldConfigUI,
    val progressColor: Color,
    val separatorColor: Color
)
