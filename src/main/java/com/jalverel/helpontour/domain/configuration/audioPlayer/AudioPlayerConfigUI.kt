/*
 * Groups the audio player screen's styling and text into one immutable value, reusing shared UI
 * models for the top bar, labels, buttons and the empty state. The companion object supplies a
 * fixed sample for Compose previews.
 */
package com.jalverel.helpontour.domain.configuration.audioPlayer

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.EmptyScreenConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.TopBarUI

/**
 * As a data class it gets value equality and copy(), so a variant is made with copy(progressColor
 * = …). The gradient list has no length check, so its size sets how many stops the gradient has.
 */
data class AudioPlayerConfigUI(
    val topBar: TopBarUI,
    val audioPlayerBackgroundGradientColors: List<Color>,
    val progressColor: Color,
    val title: LabelParamsUI,
    val emptyScreenConfigUI: EmptyScreenConfigUI,
    val purchaseButtonConfigUI: CommonButtonConfigUI,
    val audioItemConfigUI: AudioItemUI,
    val playingTrackControllerConfigUI: PlayingControllerConfigUI,
    val supportEmail: String
) {
    /**
     * defaultPreview is a val, so it is built once, on first access to the companion, and then
     * shared.
     */
    companion object {
        /**
         * Fixed sample values for Compose previews, built from the other defaultPreview fixtures.
         * The gradient has two stops, blue then black.
         */
        val defaultPreview = AudioPlayerConfigUI(
            topBar = TopBarUI.defaultPreview,
            audioPlayerBackgroundGradientColors = listOf(Color.Blue, Color.Black),
            progressColor = Color.White,
            title = LabelParamsUI.defaultLightPreview,
            emptyScreenConfigUI = EmptyScreenConfigUI.defaultLightPreview,
            purchaseButtonConfigUI = CommonButtonConfigUI.defaultPreview,
            audioItemConfigUI = AudioItemUI.defaultPreview,
            playingTrackControllerConfigUI = PlayingControllerConfigUI.defaultPreview,
            supportEmail = "support@email"
        )
    }
}
