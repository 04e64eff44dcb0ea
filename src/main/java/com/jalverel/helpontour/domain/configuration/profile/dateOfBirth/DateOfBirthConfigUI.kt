package com.jalverel.helpontour.domain.configuration.profile.dateOfBirth

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI

/**
 * The date of birth screen: its background, the style of its two picker rows and of its button.
 */
data class DateOfBirthConfigUI(
    val backgroundColor: Color,
    val datePickerItemConfigUI: DatePickerItemConfigUI,
    val buttonConfigUI: CommonButtonConfigUI,
)
