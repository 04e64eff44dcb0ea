/*
 * Actions of the date-of-birth screen. The fragment handles the two picker taps and
 * DateOfBirthViewModel handles the rest. DaySelected and MonthSelected carry 1-based values, and
 * ClickAlertAction wraps the action an alert button asks for.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import com.jalverel.helpontour.presentation.core.ViewAction

sealed class DateOfBirthViewAction : ViewAction {
    data object DayPickerClick : DateOfBirthViewAction()
    data object MonthPickerClick : DateOfBirthViewAction()
    data class DaySelected(val day: Int) : DateOfBirthViewAction()
    data class MonthSelected(val month: Int) : DateOfBirthViewAction()
    data object UpdateDateOfBirthClick : DateOfBirthViewAction()
    data class ClickAlertAction(val action: ViewAction) : DateOfBirthViewAction()
    data object DismissAlert : DateOfBirthViewAction()
}
