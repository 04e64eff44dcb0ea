/*
 * Shows one loyalty reward, received through navigation arguments, as Compose content inside a
 * fragment. On creation the reward is passed to the view model's setup. The composed view then
 * sets the toolbar from the reward title and the view model's configuration, and collects the view
 * model's uiState to redraw on each new value. Reward content is drawn first, and a loading
 * spinner or an alert is stacked above it depending on the current UiState. The claim button, the
 * alert's OK button and alert dismissal all call back into the view model.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails.LoyaltyRewardDetailsConfigUI
import com.jalverel.helpontour.presentation.components.alerts.AlertButtonUI
import com.jalverel.helpontour.presentation.components.alerts.MessageAlertLayout
import com.jalverel.helpontour.presentation.components.button.CommonButton
import com.jalverel.helpontour.presentation.components.button.primaryButtonModifier
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.loyalty.rewardDetails.model.LoyaltyRewardDetailsUIState
import com.jalverel.helpontour.presentation.features.main.loyalty.rewards.model.LoyaltyRewardUI
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class LoyaltyRewardDetailsFragment : Hilt_LoyaltyRewardDetailsFragment() {

    private val args: LoyaltyRewardDetailsFragmentArgs by navArgs()
    /**
     * Scoped to this fragment by viewModels(), so Layout, the click handlers and onCreate all use
     * the same instance.
     */
    internal val viewModel: LoyaltyRewardDetailsViewModel by viewModels()

    /**
     * Lazy, so the navigation arguments are read on first use, in onCreate, and that same value is
     * reused for the toolbar title.
     */
    private val reward: LoyaltyRewardUI by lazy { args.reward }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the view model receives the reward before uiState is first
        // collected in composition.
        viewModel.setup(reward)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // context!! throws if the fragment has no context when the view is created.
        return ComposeView(context!!).apply {
            // Ties disposal of the composition to the lifecycle of the view tree, so it is
            // disposed along with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    val configuration = viewModel.configuration
                    // Called from composition, so it runs each time this content lambda composes,
                    // not just once.
                    configToolbar(
                        HelpOnTourToolbarConfig.Title(
                            title = reward.title,
                           configuration.toolbarConfigLabelParams.toUI()
                        )
                    )
                    MaterialTheme {
                        // Each new value emitted by uiState recomposes Layout with that state.
                        val state by viewModel.uiState.collectAsState()
                        Layout(state)
                    }
                }
        }
    }


    @Composable
    internal fun Layout(state: LoyaltyRewardDetailsUIState) {
        // Box stacks its children, so anything emitted after the reward content is drawn on top of
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = state.configuration.backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            // When loyaltyRewardUI is null, only the background and any loading or alert overlay
            // are shown.
            state.loyaltyRewardUI?.let { it ->
                LoadedLayout(state.configuration, it)
            }

            // The alert expects a String type, and the cast throws for any other type. All other
            // UiState cases add nothing above the content.
            when (val uiState = state.uiState) {

                is UiState.Loading -> {
                    // The loading view is given the screen background colour, so it covers the
                    // reward content underneath.
                    LoadingDataLayout(
                        backgroundColor = state.configuration.backgroundColor,
                        progressColor = state.configuration.progressColor
                    )
                }

                is UiState.ShowAlert -> AlertLayout(message = uiState.type as String)

                else -> {}
            }
        }
    }

    @Composable
    private fun LoadedLayout(ui: LoyaltyRewardDetailsConfigUI, reward: LoyaltyRewardUI) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ui.backgroundColor)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextWithConfig(
                text = reward.amount,
                configUI = ui.creditsLabelParamsUI
            )

            // Padding of 8dp on each side gives the Spacer a size of 16dp, so the vertical gap is
            // 16dp.
            Spacer(modifier = Modifier.padding(8.dp))

            // Available shows a claim button and Claimed shows its status text. Any other subtype
            // shows only the amount and the description.
            when (reward) {
                is LoyaltyRewardUI.Available -> {
                    // The click only notifies the view model. Any visible result reaches the
                    // screen through uiState.
                    CommonButton(
                        text = stringResource(R.string.reward_details_claim_button),
                        onClick = { viewModel.onClaimClick() },
                        modifier = primaryButtonModifier,
                        config = ui.claimButtonConfigUI
                    )
                }
                is LoyaltyRewardUI.Claimed -> {
                    TextWithConfig(
                        text = reward.status.statusInfo,
                        configUI = ui.statusInfoLabelParamsUI
                    )
                }
                else -> {}
            }

            Spacer(modifier = Modifier.padding(8.dp))
            TextWithConfig(text = reward.description, configUI = ui.descriptionLabelParamsUI)

        }
    }



    @Composable
    private fun LoadingDataLayout(backgroundColor: Color, progressColor: Color) {
        FullScreenCircularProgress(
            backgroundColor = backgroundColor,
            progressColor = progressColor
        )
    }
    @Composable
    private fun AlertLayout(message: String) {
        // The OK button and dismissal both call onAlertClosed, so every way of closing the alert
        // reports to the view model in the same way.
        MessageAlertLayout(
            message = UIText.DynamicString(message),
            positiveAction = AlertButtonUI(
                text = UIText.StringResource(R.string.ok),
                onClick = { viewModel.onAlertClosed() }
            ),
            onDismiss = { viewModel.onAlertClosed() }
        )
    }

    /**
     * as? gives null when the host activity is not MainActivity, and the toolbar is then left
     * unchanged.
     */
    private fun configToolbar(toolbarConfig : HelpOnTourToolbarConfig){
        (activity as? MainActivity)?.configureToolbar(toolbarConfig, null, null)
    }

}
