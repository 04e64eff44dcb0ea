/*
 * Draws the close icon of a reply banner. Its tint comes from the input field's reply banner
 * configuration.
 */
package com.jalverel.helpontour.presentation.components.field

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.postWithComments.InputFieldConfigUI
import com.jalverel.helpontour.presentation.components.HelpOnTourIcon

private class ReplyCloseIcon(
    private val authorToReply: String,
    private val inputFieldConfig: InputFieldConfigUI
) {
    @Composable
    fun BoxScope.Content() {
        // The reply author's name is inserted into the content description, so accessibility
        // services announce which reply this icon closes.
        HelpOnTourIcon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "Close reply to $authorToReply",
            color = inputFieldConfig.replyBannerConfigUI.closeIconColor
        )
    }
}
