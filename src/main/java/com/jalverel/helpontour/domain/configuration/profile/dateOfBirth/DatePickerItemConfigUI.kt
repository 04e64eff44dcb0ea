package com.jalverel.helpontour.domain.configuration.profile.dateOfBirth

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * A row of the date of birth screen: title, value and the disclosure icon at its end.
 */
data class DatePickerItemConfigUI(
    val backgroundColor: Color,
    val clickEffectColor: Color,
    val titleLabelParamsUI: LabelParamsUI,
    val valueLabelParamsUI: LabelParamsUI,
    val disclosureIconConfigUI: IconUI
)
