/*
 * Keeps the chosen month and day in two fields, seeded from the stored user's dateOfBirth, and
 * copies them into the screen state after each change. A selection rebuilds the shown texts, and
 * the button is enabled only when both parts are set. Update formats the pair, sends it with the
 * stored user's id and shows the button as loading while the request runs. An error goes to the
 * base class's handleError together with an UpdateDateOfBirthErrorHandler. An alert button's
 * action is run again as an ordinary action.
 */
package com.jalverel.helpontour.presentation.features.main.profile.dateOfBirth

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.domain.configuration.profile.dateOfBirth.GetDateOfBirthConfigUseCase
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.dateOfBirth.UpdateDateOfBirthUseCase
import com.jalverel.helpontour.domain.user.UserRepository
import com.jalverel.helpontour.presentation.components.button.ButtonState
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.DateFormatSymbols
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The user's day and month of birth, stored as "MM-DD"; the update closes the screen once the
 * server has taken it.
 */
@HiltViewModel
class DateOfBirthViewModel @Inject constructor(
    getDateOfBirthConfigUseCase: GetDateOfBirthConfigUseCase,
    private val updateDateOfBirthUseCase: UpdateDateOfBirthUseCase,
    private val userRepository: UserRepository,
    private val navigator: Navigator,
    @ApplicationContext private val context: Context,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository,
) : BaseHandleErrorViewModel<DateOfBirthViewAction>(handleApiServerBusyErrorUseCase, pendingActionRepository) {

    /**
     * Splitting "03-14" gives [3, 14], month first. Parts that are not numbers are dropped, and a
     * user with no date leaves both fields null.
     */
    private val stored = userRepository.getStoredUser()?.dateOfBirth?.split("-")?.mapNotNull { it.toIntOrNull() }
    private var month: Int? = stored?.getOrNull(0)
    private var day: Int? = stored?.getOrNull(1)

    /**
     * The initializer calls dateOfBirth() and buttonState(), which read month and day, so those
     * fields must stay declared above this one.
     */
    internal val _uiState = MutableStateFlow(
        DateOfBirthViewState(configUI = getDateOfBirthConfigUseCase(), dateOfBirth = dateOfBirth(), buttonState = buttonState())
    )
    val uiState: StateFlow<DateOfBirthViewState> = _uiState

    override fun executeAction(viewAction: DateOfBirthViewAction) {
        when (viewAction) {
            is DateOfBirthViewAction.DaySelected -> select { day = viewAction.day }
            is DateOfBirthViewAction.MonthSelected -> select { month = viewAction.month }
            DateOfBirthViewAction.UpdateDateOfBirthClick -> update()
            is DateOfBirthViewAction.ClickAlertAction -> (viewAction.action as? DateOfBirthViewAction)?.let(::executeAction)
            DateOfBirthViewAction.DismissAlert -> _uiState.update { it.copy(alert = null) }
            // The pickers are the fragment's.
            DateOfBirthViewAction.DayPickerClick, DateOfBirthViewAction.MonthPickerClick -> Unit
        }
    }

    private fun select(change: () -> Unit) {
        // The field changes first, so the state below is built from the new value.
        change()
        _uiState.update { it.copy(dateOfBirth = dateOfBirth(), buttonState = buttonState()) }
    }

    private fun update() {
        // If there is no stored user, or day or month is still null, update returns before any
        // state change, so the button never enters loading.
        val userId = userRepository.getStoredUser()?.id ?: return
        // Values are zero-padded, month first: month 3 and day 7 give "03-07".
        val value = "%02d-%02d".format(month ?: return, day ?: return)
        // isError is cleared for the new attempt. LOADING also makes dateItemsClickEnabled false,
        // so the date rows take no taps.
        _uiState.update { it.copy(isError = false, buttonState = ButtonState.LOADING) }
        viewModelScope.launch {
            updateDateOfBirthUseCase(userId, value).collect { response ->
                when (response) {
                    // On success the screen is left; the button state is not reset here.
                    CompleteResponse.Success -> navigator.navigate(NavigationCommand.Back)
                    is CompleteResponse.Error -> handleError(
                        response.error,
                        DateOfBirthViewAction.UpdateDateOfBirthClick,
                        UpdateDateOfBirthErrorHandler(this@DateOfBirthViewModel, context.getString(R.string.update_date_of_birth_error))
                    )
                }
            }
        }
    }

    private fun dateOfBirth() = DateOfBirth(
        day = day?.toString().orEmpty(),
        month = month?.let { DateFormatSymbols().months.getOrNull(it - 1) }.orEmpty()
    )

    /**
     * Both parts are needed: day 14 with no month leaves the button disabled.
     */
    private fun buttonState() = if (day != null && month != null) ButtonState.ENABLED else ButtonState.DISABLED
}
