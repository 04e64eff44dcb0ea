/*
 * Shows the notification list from NotificationCenterViewModel in a Compose view, with a divider
 * under each row and, depending on the state's uiState, a spinner or an alert drawn over the list.
 * Each resume sets up the activity's toolbar with a back icon and a settings text button, then
 * asks the view model to reload. A tap first tells the view model, which marks an unread item
 * read. The fragment then passes the notification's push data, as a Bundle, to MainActivity's
 * notifications handler. The toolbar and the handler are reached only when the host is
 * MainActivity; under any other activity a tap only marks the item read.
 */
package com.jalverel.helpontour.presentation.features.main.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.notification.NotificationDomain
import com.jalverel.helpontour.presentation.components.alerts.AlertButtonUI
import com.jalverel.helpontour.presentation.components.alerts.MessageAlertLayout
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.notifications.composable.NotificationCenterClickableItem
import com.jalverel.helpontour.presentation.features.main.notifications.model.NotificationCenterUIState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The user's notifications, newest first; a tap opens the notification's target as its push would.
 */
@AndroidEntryPoint(Fragment::class)
class NotificationCenterFragment : Hilt_NotificationCenterFragment() {

    private val viewModel: NotificationCenterViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than the
            // fragment's, because the view can be destroyed and recreated while the fragment lives
            // on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Each new value emitted by uiState recomposes Layout with the current list and
            // overlay.
            setContent { Layout(viewModel.uiState.collectAsState().value) }
        }

    override fun onResume() {
        super.onResume()
        // The toolbar belongs to the activity and other screens set their own, so this screen sets
        // it again on every resume, before the reload starts.
        configureToolbar()
        viewModel.onResume()
    }

    @Composable
    private fun Layout(state: NotificationCenterUIState) {
        // The same background color is passed to the spinner, so the loading overlay matches the
        // screen behind it.
        val backgroundColor = ArtistConfig.shared.primaryBgColor.toColorComposable()
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by notification id, so Compose keeps each row in place when the
                // list is reloaded or one item turns read. Ids must be unique, because LazyColumn
                // rejects duplicate keys.
                items(state.notifications, key = { it.id }) { notification ->
                    NotificationCenterClickableItem(
                        notification = notification,
                        config = viewModel.configuration,
                        onClick = { open(notification) }
                    )
                    // The separator color comes from the app UI config, not the artist config that
                    // supplies the background.
                    Divider(color = AppConfig.uiConfig.notificationCenter.separatorColor.toColorComposable())
                }
            }
            // The overlay is declared after the list inside the Box, so it draws on top of the
            // list. UiState.None and any other case show only the list.
            when (val uiState = state.uiState) {
                UiState.Loading -> FullScreenCircularProgress(backgroundColor = backgroundColor, progressColor = viewModel.configuration.disclosureIconColor)
                is UiState.ShowAlert -> MessageAlertLayout(
                    message = UIText.DynamicString(uiState.type as String),
                    positiveAction = AlertButtonUI(UIText.StringResource(R.string.ok)) { viewModel.onAlertClosed() },
                    onDismiss = { viewModel.onAlertClosed() }
                )
                else -> {}
            }
        }
    }

    private fun open(notification: NotificationDomain) {
        // The item is marked read before the host check, so it turns read even when the host is
        // not MainActivity and nothing is opened.
        viewModel.onNotificationClick(notification)
        val activity = activity as? MainActivity ?: return
        // Each map entry becomes one Bundle entry under the same key; for example, a map holding
        // "k" to "v" gives a Bundle with "k" = "v". That is the input handleNotificationWithBundle
        // takes, along with the activity's events tracker.
        val bundle = bundleOf(*notification.pushData.toList().toTypedArray())
        activity.notificationsHandler.handleNotificationWithBundle(bundle, activity.eventsTracker)
    }

    /**
     * The back icon and the settings text only call the view model, which does the navigating. The
     * settings text is styled from the artist's one-line navigation title.
     */
    private fun configureToolbar() {
        (activity as? MainActivity)?.configureToolbar(
            HelpOnTourToolbarConfig.DefaultDesignTitle(getString(R.string.notification_center_title)),
            ToolbarIconState(ToolbarIconType.Back, onClick = { viewModel.onBackClick() }),
            ToolbarIconState(
                ToolbarIconType.Text(getString(R.string.notifications_settings_title), ArtistConfig.shared.navigationTitle.oneLine.title.toUI()),
                onClick = { viewModel.onSettingsClick() }
            )
        )
    }
}
