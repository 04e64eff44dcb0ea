/*
 * Hosts the waiting room Compose screen and turns Android lifecycle and back-press events into
 * WaitingRoomViewAction calls on a view model. The screen reads its state from that view model and
 * sends user actions to it as well.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.core.extensions.overrideBackButtonCallback
import com.jalverel.helpontour.presentation.core.ComposeFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComposeFragment::class)
class WaitingRoomFragment : Hilt_WaitingRoomFragment() {

    private val viewModel: WaitingRoomViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so from creation onward a back press reaches the view model as
        // OnBackPressed.
        overrideBackButtonCallback { viewModel.executeAction(WaitingRoomViewAction.OnBackPressed) }
    }

    override fun onResume() {
        super.onResume()
        // OnResume here and OnPause in onPause bracket each period in which the fragment is
        // resumed.
        viewModel.executeAction(WaitingRoomViewAction.OnResume)
    }

    override fun onPause() {
        super.onPause()
        viewModel.executeAction(WaitingRoomViewAction.OnPause)
    }

    @Composable
    override fun ComposeView.ComposeScreen() {
        // Collected with lifecycle awareness, so state updates are gathered only while the
        // lifecycle is at least started.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        WaitingRoomScreen(uiState, viewModel::executeAction)
    }
}
