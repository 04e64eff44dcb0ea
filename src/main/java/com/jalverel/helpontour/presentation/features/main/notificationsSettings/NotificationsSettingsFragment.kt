/*
 * A Hilt-injected fragment that draws a Compose screen with one notification-settings switch,
 * driven by a view model's state flow. onCreateView builds a ComposeView that sends the toolbar
 * setup to the hosting MainActivity and renders each collected NotificationsSettingsUIState. Every
 * user input (switch toggle, alert buttons, toolbar back) and each resume goes back to the view
 * model as a NotificationsSettingsViewAction through executeAction. The screen redraws only from
 * the state that comes back. Layout stacks the settings content and any loading or alert overlay
 * in one Box.
 */
package com.jalverel.helpontour.presentation.features.main.notificationsSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.presentation.components.alerts.AlertButtonUI
import com.jalverel.helpontour.presentation.components.alerts.MessageAlertLayout
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.model.NotificationsSettingsAlert
import com.jalverel.helpontour.presentation.features.main.notificationsSettings.model.NotificationsSettingsUIState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class NotificationsSettingsFragment : Hilt_NotificationsSettingsFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment's removal.
     */
    private val viewModel: NotificationsSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition stays alive until the fragment's view lifecycle is destroyed, then
            // it is released together with that view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Runs inside the composition, so the toolbar is set again whenever this scope
                // recomposes.
                configureToolbar(viewModel.configuration.toolbarConfig)
                // Collection runs only while the view lifecycle is at least STARTED, and each new
                // emitted value recomposes Layout.
                Layout(viewModel.notificationsSettingsUIState.collectAsStateWithLifecycle().value)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, including a return to this screen, so whatever the view
        // model does for Resume repeats each time.
        viewModel.executeAction(NotificationsSettingsViewAction.Resume)
    }

    @Composable
    private fun Layout(state: NotificationsSettingsUIState) {

        val configuration = state.configuration

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(configuration.backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {

            // Drawn first so that the progress indicator or alert, emitted later in the same Box,
            // appears above it.
            NotificationsSettingsLayout(state)

            // Only Loading and ShowAlert add an overlay, and every other state shows the settings
            // alone. A ShowAlert type must be a NotificationsSettingsAlert for the cast to
            // succeed.
            when (val alertState = state.uiState) {
                UiState.Loading -> FullScreenCircularProgress(
                    backgroundColor = configuration.backgroundColor,
                    progressColor = configuration.progressColor
                )
                is UiState.ShowAlert -> AlertLayout(alertState.type as NotificationsSettingsAlert)
                else -> {}
            }
        }
    }

    @Composable
    fun NotificationsSettingsLayout(notificationsSettingsUIState: NotificationsSettingsUIState) {
        // While settings are null, nothing is drawn here, so only the background and any overlay
        // are visible.
        notificationsSettingsUIState.notificationsSettings.let { notificationsSettings ->
            if (notificationsSettings != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the label the width left over after the switch is
                        // measured, so long text wraps instead of pushing the switch off screen.
                        TextWithConfig(
                            stringResource(R.string.notifications_settings_own_post_activity_description),
                            notificationsSettingsUIState.configuration.textLabelParamsUI,
                            Modifier
                                .weight(1f)
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        )
                        // checked is read from state rather than kept locally, so the switch
                        // changes position only after the view model emits a new
                        // ownPostsActivityEnabled value.
                        Switch(
                            checked = notificationsSettings.ownPostsActivityEnabled,
                            onCheckedChange = { isChecked ->
                                viewModel.executeAction(
                                    NotificationsSettingsViewAction.UpdateOwnPostsActivity(
                                        isChecked
                                    )
                                )
                            },
                            modifier = Modifier.padding(end = 16.dp)
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun AlertLayout(alert: NotificationsSettingsAlert) {
        // The OK button and dismissing the dialog both send AlertClosed, so the view model handles
        // either one the same way.
        when(alert) {
            is NotificationsSettingsAlert.Message -> MessageAlertLayout(
                message = UIText.DynamicString(alert.message),
                positiveAction = AlertButtonUI(UIText.StringResource(R.string.ok)) {
                    viewModel.executeAction(NotificationsSettingsViewAction.AlertClosed)
                },
                onDismiss = {
                    viewModel.executeAction(NotificationsSettingsViewAction.AlertClosed)
                }
            )
        }
    }

    /**
     * If the host is not a MainActivity, or the fragment has no activity, the toolbar is left
     * unconfigured without error. The back icon sends BackClicked to the view model instead of
     * navigating here.
     */
    private fun configureToolbar(toolbarConfig: HelpOnTourToolbarConfig) {
        (activity as? MainActivity)?.configureToolbar(
            toolbarConfig,
            ToolbarIconState(ToolbarIconType.Back) {
                viewModel.executeAction(NotificationsSettingsViewAction.BackClicked)
            },
            null
        )
    }
}
