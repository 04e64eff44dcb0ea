/*
 * Hosts a Compose layout in the fragment's view and redraws it from the view model's state flow.
 * On every resume the fragment sets the activity toolbar and then asks the view model to load.
 * Reward taps are passed to the view model, which sends the navigation command. Whatever overlay
 * the state holds, loading or an alert, is drawn over the list.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.components.alerts.AlertButtonUI
import com.jalverel.helpontour.presentation.components.alerts.MessageAlertLayout
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardsUIState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The loyalty program's rewards, under the user's balance (the argument "balance" until it is
 * loaded again); a tap opens the reward's details.
 */
@AndroidEntryPoint(Fragment::class)
class LoyaltyRewardsFragment : Hilt_LoyaltyRewardsFragment() {

    private val viewModel: LoyaltyRewardsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment view's lifecycle rather than to the
            // ComposeView detaching from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // collectAsState recomposes Layout each time the view model emits a new state.
            setContent { Layout(viewModel.uiState.collectAsState().value) }
        }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.configureToolbar(HelpOnTourToolbarConfig.DefaultDesignTitle(getString(R.string.loyalty_rewards_title)), null, null)
        viewModel.onResume()
    }

    @Composable
    private fun Layout(state: LoyaltyRewardsUIState) {
        // Styles are read on each composition: reward titles and the balance use the second line
        // of the two-line title style, and captions use the first line.
        val config = ArtistConfig.shared
        val backgroundColor = config.primaryBgColor.toColorComposable()
        val titleParams = config.navigationTitle.twoLines.lines.secondLine.toUI()
        val captionParams = config.navigationTitle.twoLines.lines.firstLine.toUI()
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                (state.balance ?: arguments?.getString("balance"))?.let { balance ->
                    item { TextWithConfig(getString(R.string.loyalty_balance, balance), titleParams, Modifier.padding(16.dp)) }
                }
                // Rewards are keyed by id, so ids must be unique; LazyColumn throws on a duplicate
                // key.
                items(state.rewards, key = { it.id }) { reward ->
                    Column(modifier = Modifier.fillMaxWidth().clickable { viewModel.onRewardClick(reward) }.padding(16.dp)) {
                        TextWithConfig(reward.title, titleParams)
                        // The amount is already text, inserted into the loyalty_reward_amount
                        // string.
                        TextWithConfig(getString(R.string.loyalty_reward_amount, reward.amount), captionParams)
                        // Only a Claimed reward has a status line; an Available reward shows its
                        // title and amount alone.
                        if (reward is LoyaltyRewardUI.Claimed) TextWithConfig(reward.status.statusInfo, captionParams)
                    }
                    // Every reward, the last one included, is followed by a divider.
                    Divider()
                }
            }
            // Drawn after the LazyColumn inside the Box, so it lies on top of the list. Any other
            // UiState draws nothing over the list.
            when (val uiState = state.uiState) {
                UiState.Loading -> FullScreenCircularProgress(backgroundColor = backgroundColor, progressColor = config.primaryTextColor.toColorComposable())
                is UiState.ShowAlert -> MessageAlertLayout(
                    message = UIText.DynamicString(uiState.type as String),
                    positiveAction = AlertButtonUI(UIText.StringResource(R.string.ok)) { viewModel.onAlertClosed() },
                    onDismiss = { viewModel.onAlertClosed() }
                )
                else -> {}
            }
        }
    }
}
