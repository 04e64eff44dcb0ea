/*
 * Builds the audio player screen's styling: the background gradient, label styles, icon tints and
 * slider colors are fixed in code or taken from shared preview presets. The only value read from
 * outside is the support email, which comes from the artist configuration of the injected
 * ConfigurationRepository. Callers get one AudioPlayerConfigUI from the operator invoke, so they
 * call the use case like a function.
 */
package com.jalverel.helpontour.domain.configuration.audioPlayer

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.EmptyScreenConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.SliderConfigUI
import com.jalverel.helpontour.presentation.components.models.TopBarUI
import javax.inject.Inject

/**
 * The repository is read once per invoke and only for the support email. If getArtistConfiguration
 * throws, the exception leaves invoke and no config is returned. The top bar gets an empty list.
 * The audio item icon passes ic_sound and white positionally, while the player controls name their
 * tints.
 */
class GetAudioPlayerConfigUseCaseImpl @Inject constructor(
    private val configurationRepository: ConfigurationRepository
) : GetAudioPlayerConfigUseCase {
    /**
     * Each call builds a new config and reads the artist configuration again, so a changed support
     * email shows up on the next call. The last two gradient stops share one color, so the list
     * ends in a solid dark tone. Every player control icon uses white for both its enabled and
     * disabled tint. Only the slider's inactive track differs, at half-alpha gray.
     */
    override fun invoke(): AudioPlayerConfigUI = AudioPlayerConfigUI(
        topBar = TopBarUI(emptyList()),
        audioPlayerBackgroundGradientColors = listOf(
            "#248298".toColorComposable(),
            "#121212".toColorComposable(),
            "#121212".toColorComposable()
        ),
        progressColor = Color.White,
        title = LabelParamsUI.titleLightPreview,
        emptyScreenConfigUI = EmptyScreenConfigUI.defaultLightPreview,
        purchaseButtonConfigUI = CommonButtonConfigUI.defaultPreview,
        audioItemConfigUI = AudioItemUI(
            title = LabelParamsUI.defaultLightPreview,
            duration = LabelParamsUI.defaultLightPreview,
            clickColor = Color.White,
            iconUI = IconUI.Resource(R.drawable.ic_sound, Color.White)
        ),
        playingTrackControllerConfigUI = PlayingControllerConfigUI(
            backgroundColor = "#282828".toColorComposable(),
            title = LabelParamsUI.defaultLightPreview,
            skipPreviousIconUI = IconUI.Resource(
                resource = R.drawable.ic_skip_previous,
                disabledTint = Color.White,
                contentTint = Color.White
            ),
            skipNextIconUI = IconUI.Resource(
                resource = R.drawable.ic_skip_next,
                disabledTint = Color.White,
                contentTint = Color.White
            ),
            playIconUI = IconUI.Resource(
                resource = R.drawable.ic_play_track,
                disabledTint = Color.White,
                contentTint = Color.White
            ),
            pauseIconUI = IconUI.Resource(
                resource = R.drawable.ic_pause_track,
                disabledTint = Color.White,
                contentTint = Color.White
            ),
            playingControllerSliderConfigUI = PlayingControllerSliderConfigUI(
                currentTimeLabelParamsUI = LabelParamsUI.smallLightPreview,
                sliderConfigUI = SliderConfigUI(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Gray,
                    inactiveTrackColor = Color.Gray.copy(alpha = 0.5f)
                )
            )
        ),
        supportEmail = configurationRepository.getArtistConfiguration().supportEmail
    )
}
