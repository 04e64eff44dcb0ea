/*
 * Supplies Compose previews of the date-of-birth screen with fixed DateOfBirthViewState values.
 * All of them share one configuration of plain colors, the default preview label and button
 * styles, and the chevron icon. The first state has empty texts and a disabled button. The second
 * shows "14" and "March" with the button loading, which also turns off taps on the date rows.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jalverel.helpontour.R
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.DateOfBirthConfigUI
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.DatePickerItemConfigUI
import com.jalverel.helpontour.presentation.components.button.ButtonState
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * Preview states: nothing chosen yet, and a date being sent.
 */
class DateOfBirthViewStateProvider : PreviewParameterProvider<DateOfBirthViewState> {
    private val configUI = DateOfBirthConfigUI(
        backgroundColor = Color.White,
        datePickerItemConfigUI = DatePickerItemConfigUI(
            Color.White, Color.LightGray, LabelParamsUI.defaultPreview, LabelParamsUI.defaultPreview, IconUI.Resource(R.drawable.ic_chevron_right)
        ),
        buttonConfigUI = CommonButtonConfigUI.defaultPreview
    )

    /**
     * Given as a sequence, as PreviewParameterProvider requires; each value renders as its own
     * preview.
     */
    override val values = sequenceOf(
        DateOfBirthViewState(configUI, DateOfBirth("", ""), buttonState = ButtonState.DISABLED),
        DateOfBirthViewState(configUI, DateOfBirth("14", "March"), buttonState = ButtonState.LOADING)
    )
}
