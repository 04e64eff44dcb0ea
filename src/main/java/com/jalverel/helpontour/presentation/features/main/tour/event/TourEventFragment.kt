/*
 * Shows one tour event through TourEventScreen and sets the activity's toolbar from the loaded
 * event. Each resume sends Load to TourEventViewModel, so the event is fetched again whenever the
 * screen comes back. The toolbar title follows the event's venue and is set again each time the
 * venue changes. Back navigates through the injected Navigator.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.core.ComposeFragment
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The tour event screen: the event (nav argument eventId) and a field to claim its code.
 */
@AndroidEntryPoint(ComposeFragment::class)
class TourEventFragment : Hilt_TourEventFragment() {

    /**
     * Injected by Hilt, so it is set only once injection has run and must not be read earlier.
     */
    @Inject lateinit var navigator: Navigator

    private val viewModel: TourEventViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        viewModel.executeAction(TourEventViewAction.Load)
    }

    @Composable
    override fun ComposeView.ComposeScreen() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val venue = uiState.tourEvent?.venue
        // The effect is keyed on venue, so it runs again only when the venue changes, for example
        // from null to the loaded name. Recompositions caused by typing a code leave the toolbar
        // alone. Before the event loads, the title is null.
        LaunchedEffect(venue) { configureToolbar(venue) }
        TourEventScreen(uiState, viewModel::executeAction)
    }

    private fun configureToolbar(title: String?) {
        (activity as? MainActivity)?.configureToolbar(
            config = HelpOnTourToolbarConfig.Title(title, ArtistConfig.shared.navigationTitle.oneLine.title.toUI()),
            leftIconState = ToolbarIconState(ToolbarIconType.Back, onClick = { navigator.navigate(NavigationCommand.Back) }),
            rightIconState = null
        )
    }
}
