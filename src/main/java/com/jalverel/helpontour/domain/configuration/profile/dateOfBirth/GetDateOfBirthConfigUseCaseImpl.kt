/*
 * Derives the date of birth screen's look from the artist configuration's general colours and
 * primary button, not from a section for this screen. One text colour feeds the row titles, the
 * dimmed values, the disclosure icon and the click effect. The button takes the primary button's
 * state colours and font.
 */
package com.jalverel.helpontour.domain.configuration.profile.dateOfBirth

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.toTypeface
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.LabelWithStateListParamsUI
import javax.inject.Inject

/**
 * The screen takes the app's own colours: its background and text colours, and the primary
 * button's style for its button.
 */
class GetDateOfBirthConfigUseCaseImpl @Inject constructor(
    private val configurationRepository: ConfigurationRepository
) : GetDateOfBirthConfigUseCase {

    override fun invoke(): DateOfBirthConfigUI {
        val config = configurationRepository.getArtistConfiguration()
        val textColor = config.primaryTextColor.toColorComposable()
        // Both row labels share this 16sp style; the value label's copy changes only its colour.
        val label = LabelParamsUI(color = textColor, fontSize = 16.sp)
        // The button's title colours go to contentAlpha, and its font size and typeface go to the
        // label. The progress indicator stays white whatever the configuration says.
        val button = config.primaryButton
        // The value label is the text colour at 0.6 alpha, so white text shows as white at 60%
        // opacity, dimmer than the title.
        return DateOfBirthConfigUI(
            backgroundColor = config.primaryBgColor.toColorComposable(),
            datePickerItemConfigUI = DatePickerItemConfigUI(
                backgroundColor = config.primaryBgColor.toColorComposable(),
                clickEffectColor = textColor,
                titleLabelParamsUI = label,
                valueLabelParamsUI = label.copy(color = textColor.copy(alpha = 0.6f)),
                disclosureIconConfigUI = IconUI.Resource(R.drawable.ic_disclosure, textColor)
            ),
            buttonConfigUI = CommonButtonConfigUI(
                backgroundColors = button.bgColor.toUI(),
                contentAlpha = button.title.color.toUI(),
                progressColor = Color.White,
                labelParams = LabelWithStateListParamsUI(button.title.fontSize.sp, fontFamily = FontFamily(button.title.font.toTypeface()))
            )
        )
    }
}
