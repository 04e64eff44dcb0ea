/*
 * Keeps the state of a reward's details screen in one StateFlow. The fragment must call setup with
 * the reward before any claim. A claim sends the reward's id to the claim use case and stores
 * either the reward returned or an alert with the error's description. The screen's colours and
 * text styles are built from ArtistConfig.shared and carried inside every state copy.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails.LoyaltyRewardDetailsConfigUI
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.loyalty.rewards.ClaimLoyaltyRewardUseCase
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelWithStateListParamsUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.model.LoyaltyRewardDetailsUIState
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.toUI
import androidx.compose.ui.unit.sp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoyaltyRewardDetailsViewModel @Inject constructor(
    private val claimLoyaltyRewardUseCase: ClaimLoyaltyRewardUseCase
) : ViewModel() {

    /**
     * This is evaluated once, when the view model is created. The credits and status labels share
     * the first-line style of the two-line title.
     */
    val configuration = ArtistConfig.shared.let { config ->
        LoyaltyRewardDetailsConfigUI(
            toolbarConfigLabelParams = config.navigationTitle.oneLine.title,
            backgroundColor = config.primaryBgColor.toColorComposable(),
            progressColor = config.primaryTextColor.toColorComposable(),
            creditsLabelParamsUI = config.navigationTitle.twoLines.lines.firstLine.toUI(),
            claimButtonConfigUI = CommonButtonConfigUI(
                backgroundColors = config.primaryButton.bgColor.toUI(),
                contentAlpha = config.primaryButton.title.color.toUI(),
                progressColor = config.primaryButton.title.color.normal.toColorComposable(),
                labelParams = LabelWithStateListParamsUI(textSize = config.primaryButton.title.fontSize.sp)
            ),
            statusInfoLabelParamsUI = config.navigationTitle.twoLines.lines.firstLine.toUI(),
            descriptionLabelParamsUI = config.navigationTitle.twoLines.lines.secondLine.toUI()
        )
    }

    /**
     * Starts with no reward and no overlay, so nothing can be claimed until setup runs.
     */
    private val _uiState = MutableStateFlow(LoyaltyRewardDetailsUIState(configuration))
    val uiState: StateFlow<LoyaltyRewardDetailsUIState> = _uiState

    fun setup(reward: LoyaltyRewardUI) = _uiState.update { it.copy(loyaltyRewardUI = reward) }

    /**
     * A claimed reward replaces the shown one (it then shows its status); a refusal shows the
     * server's message.
     */
    fun onClaimClick() {
        // Before setup there is nothing to claim, and the tap is ignored without showing the
        // loading overlay.
        val reward = _uiState.value.loyaltyRewardUI ?: return
        // Loading is set before the coroutine starts, so the overlay is up from the moment of the
        // tap until the response arrives.
        _uiState.update { it.copy(uiState = UiState.Loading) }
        viewModelScope.launch {
            // A success maps the returned reward through toUI, so the server's isClaimed flag
            // decides between Available and Claimed. An error keeps the old reward under the
            // alert, and its loading state is replaced by the alert.
            when (val response = claimLoyaltyRewardUseCase(reward.id)) {
                is DomainResponse.Success -> _uiState.update { it.copy(loyaltyRewardUI = response.response.toUI(), uiState = UiState.None) }
                is DomainResponse.Error -> _uiState.update { it.copy(uiState = UiState.ShowAlert(response.error.description)) }
            }
        }
    }

    /**
     * This clears only the overlay; the reward, claimed or not, stays as it is.
     */
    fun onAlertClosed() = _uiState.update { it.copy(uiState = UiState.None) }
}
