package com.jalverel.helpontour.domain.configuration.audioPlayer

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * One track row: its title and duration labels, the ripple colour of a tap and the icon shown
 * while the track plays.
 */
data class AudioItemUI(
    val clickColor: Color,
    val title: LabelParamsUI,
    val duration: LabelParamsUI,
    val iconUI: IconUI
) {
    companion object {
        val defaultPreview = AudioItemUI(
            clickColor = Color.White,
            title = LabelParamsUI.defaultLightPreview,
            duration = LabelParamsUI.defaultLightPreview,
            iconUI = IconUI.Resource(R.drawable.ic_sound, Color.White)
        )
    }
}
