/*
 * Builds the fan live stream configuration from hard-coded values only, with no dependencies and
 * no repository reads. Icons start as data-layer IconConfig objects that hold a hex tint string
 * and a resource name, and toUI turns them into IconUI. Colors are parsed from hex strings through
 * toColorComposable, and the label and button styles reuse the shared preview presets.
 */
package com.jalverel.helpontour.domain.configuration.fanlivestream

import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.IconConfig
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.LabelWithStateListParamsUI
import com.jalverel.helpontour.presentation.components.models.toUI
import javax.inject.Inject

class GetFanLiveStreamConfigurationUseCaseImpl @Inject constructor(
): GetFanLiveStreamConfigurationUseCase {
    /**
     * Both chat toggle icons use the same resource name and differ only in their tint string, so
     * the toggle state shows only as a color change. The author label starts from
     * LabelParamsUI.defaultPreview, not the light preset that defaultPreview uses, and its color
     * string carries no alpha byte. The input, placeholder and toolbar button values match
     * defaultPreview.
     */
    override fun invoke(): FanLiveStreamConfigUI = FanLiveStreamConfigUI(
        toggleChatIconOn = IconConfig(
            style = IconConfig.Style(
                tint = "#FFFFFF"
            ),
            name = "livestream_comments_icon"
        ).toUI(),
        toggleChatIconOff = IconConfig(
            style = IconConfig.Style(
                tint = "#80FFFFFF"
            ),
            name = "livestream_comments_icon"
        ).toUI(),
        sendButtonIcon = IconConfig(
            style = IconConfig.Style(
                tint = "#FFFFFF"
            ),
            name = "livestream_send_message_icon"
        ).toUI(),
        progressColor = "#FFFFFF".toColorComposable(),
        messageBackgroundColor = "#BF343434".toColorComposable(),
        authorNameLabelParams = LabelParamsUI.defaultPreview
            .copy(color = "#FF9933".toColorComposable()),
        chatBodyLabelParams = LabelParamsUI.defaultLightPreview,
        chatInputLabelParams = LabelParamsUI.smallLightPreview,
        chatInputBackgroundColor = "#FFFFFF".toColorComposable().copy(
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
