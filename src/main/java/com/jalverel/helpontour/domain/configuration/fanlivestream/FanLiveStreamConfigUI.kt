/*
 * Holds every style setting the fan live stream chat screen needs: icons for the chat toggle and
 * the send button, colors for progress, message bubbles and the input field, label styles for
 * author, body, input and placeholder, and a toolbar button. The companion's defaultPreview fills
 * all eleven fields from shared preview presets and fixed color literals.
 * GetFanLiveStreamConfigurationUseCaseImpl builds the same shape with its own values.
 */
package com.jalverel.helpontour.domain.configuration.fanlivestream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.LabelWithStateListParamsUI

/**
 * As a data class it gets equality and copy over all eleven fields, so a variant can be made by
 * copying with one field changed.
 */
data class FanLiveStreamConfigUI(
    val toggleChatIconOn: IconUI,
    val toggleChatIconOff: IconUI,
    val sendButtonIcon: IconUI,
    val progressColor: Color,
    val messageBackgroundColor: Color,
    val authorNameLabelParams: LabelParamsUI,
    val chatBodyLabelParams: LabelParamsUI,
    val chatInputLabelParams: LabelParamsUI,
    val chatInputPlaceHolder: LabelParamsUI,
    val chatInputBackgroundColor: Color,
    val rightToolbarButton: CommonButtonConfigUI,
) {
    companion object {
        /**
         * The on and off toggle icons differ only by preset: on uses the default preview resource
         * and off uses the light one. In Compose's ARGB literals the leading BF byte is alpha, so
         * the message background and author color are about 75% opaque. The placeholder keeps the
         * small light label's color at 0.6 alpha. The toolbar button shrinks its label to 12 sp
         * and takes the preview content alpha.
         */
        val defaultPreview = FanLiveStreamConfigUI(
            toggleChatIconOn = IconUI.Resource.defaultPreview,
            toggleChatIconOff = IconUI.Resource.defaultLightPreview,
            sendButtonIcon = IconUI.Resource.defaultPreview,
            progressColor = Color.White,
            messageBackgroundColor = Color(0xBF343434),
            authorNameLabelParams = LabelParamsUI.defaultLightPreview
                .copy(color = Color(0xBFFF9933)),
            chatBodyLabelParams = LabelParamsUI.defaultLightPreview,
            chatInputLabelParams = LabelParamsUI.smallLightPreview,
            chatInputBackgroundColor = Color.White.copy(
                alpha = 0.40f
            ),
            chatInputPlaceHolder = LabelParamsUI.smallLightPreview.copy(
                color = LabelParamsUI.smallLightPreview.color.copy(
                    alpha = 0.60f
                )
            ),
            rightToolbarButton = CommonButtonConfigUI.defaultPreview.copy(
                labelParams = LabelWithStateListParamsUI.defaultPreview.copy(
                    textSize = 12.sp
                ),
                contentAlpha = StateListColorUI.contentPreviewAlpha
            )
        )
    }
}
