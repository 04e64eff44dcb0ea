/*
 * Loads the loyalty balance and reward list into one state flow, and sends the details navigation
 * through the shared Navigator. The two loads run in separate coroutines, so either may finish
 * first, and each one updates only its own fields.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.domain.loyalty.rewards.GetLoyaltyRewardsUseCase
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardsUIState
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.toUI
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoyaltyRewardsViewModel @Inject constructor(
    private val getLoyaltyRewardsUseCase: GetLoyaltyRewardsUseCase,
    private val getLoyaltyBalanceUseCase: GetLoyaltyBalanceUseCase,
    private val navigator: Navigator
) : ViewModel() {

    /**
     * Starts behind the loading overlay, with no rewards and no balance, until the first rewards
     * response arrives.
     */
    private val _uiState = MutableStateFlow(LoyaltyRewardsUIState())
    val uiState: StateFlow<LoyaltyRewardsUIState> = _uiState

    /**
     * Loads the rewards and the balance again on every resume, so one claimed on the details
     * screen shows as claimed here, with the points left.
     */
    fun onResume() {
        viewModelScope.launch {
            // Each successful balance emission replaces the shown balance. Errors are ignored,
            // leaving the last value, or the fragment's argument, on screen.
            getLoyaltyBalanceUseCase().collect { response ->
                if (response is DomainResponse.Success) _uiState.update { it.copy(balance = response.response.formattedValue) }
            }
        }
        viewModelScope.launch {
            _uiState.update {
                // A success replaces the list and clears the overlay. A failure keeps the previous
                // list and shows the error's description as an alert.
                when (val response = getLoyaltyRewardsUseCase()) {
                    is DomainResponse.Success -> it.copy(rewards = response.response.map { reward -> reward.toUI() }, uiState = UiState.None)
                    is DomainResponse.Error -> it.copy(uiState = UiState.ShowAlert(response.error.description))
                }
            }
        }
    }

    /**
     * Navigation goes through the Navigator's command channel rather than a NavController, so this
     * view model never touches the fragment.
     */
    fun onRewardClick(reward: LoyaltyRewardUI) = navigator.navigate(
        NavigationCommand.ToDirection(LoyaltyRewardsFragmentDirections.actionLoyaltyRewardsFragmentToLoyaltyRewardDetailsFragment(reward))
    )

    fun onAlertClosed() = _uiState.update { it.copy(uiState = UiState.None) }
}
