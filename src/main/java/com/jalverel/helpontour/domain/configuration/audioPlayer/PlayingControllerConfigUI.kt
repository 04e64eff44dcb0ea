/*
 * Describes the look of the playing-track bar as plain Compose colours, icons and label styles,
 * with the slider and its time labels grouped in a nested PlayingControllerSliderConfigUI.
 * defaultPreview gives fixed values (white icons on dark grey, a grey slider track) so the bar can
 * be drawn without an artist configuration.
 */
package com.jalverel.helpontour.domain.configuration.audioPlayer

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.SliderConfigUI

/**
 * The bar of the playing track: background, title, skip and play/pause icons and its slider.
 */
data class PlayingControllerConfigUI(
    val backgroundColor: Color,
    val title: LabelParamsUI,
    val skipPreviousIconUI: IconUI,
    val skipNextIconUI: IconUI,
    val playIconUI: IconUI,
    val pauseIconUI: IconUI,
    val playingControllerSliderConfigUI: PlayingControllerSliderConfigUI
) {
    companion object {
        /**
         * The inactive track is the same grey at half alpha, so the played and unplayed parts
         * differ only in opacity; the skip, play and pause icons are drawable resources tinted
         * white.
         */
        val defaultPreview = PlayingControllerConfigUI(
            backgroundColor = Color.DarkGray,
            title = LabelParamsUI.defaultLightPreview,
            skipPreviousIconUI = IconUI.Resource(R.drawable.ic_skip_previous, Color.White),
            skipNextIconUI = IconUI.Resource(R.drawable.ic_skip_next, Color.White),
            playIconUI = IconUI.Resource(R.drawable.ic_play_track, Color.White),
            pauseIconUI = IconUI.Resource(R.drawable.ic_pause_track, Color.White),
            playingControllerSliderConfigUI = PlayingControllerSliderConfigUI(
                currentTimeLabelParamsUI = LabelParamsUI.smallLightPreview,
                sliderConfigUI = SliderConfigUI(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Gray,
                    inactiveTrackColor = Color.Gray.copy(alpha = 0.5f)
                )
            )
        )
    }
}

/**
 * The elapsed and remaining time labels (one style) and the track slider.
 */
data class PlayingControllerSliderConfigUI(
    val currentTimeLabelParamsUI: LabelParamsUI,
    val sliderConfigUI: SliderConfigUI
)
