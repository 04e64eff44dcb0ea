package com.jalverel.helpontour.presentation.features.main.audioPlayer

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.core.ComposeFragment
import com.jalverel.helpontour.presentation.features.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The audio player screen: the album's playlist and the playing track's controls, or the
 * subscription offer for a user who is no member.
 */
@AndroidEntryPoint(ComposeFragment::class)
class AudioPlayerFragment : Hilt_AudioPlayerFragment() {

    private val viewModel: AudioPlayerViewModel by viewModels()

    @Composable
    override fun ComposeView.ComposeScreen() {
        val uiState by viewModel.uiState.collectAsState()
        AudioPlayerScreen(uiState = uiState, onExecuteAction = viewModel::executeAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        // Opened from another screen it has a back button; as a tab it has none.
        (activity as? MainActivity)?.configureToolbar(
            config = HelpOnTourToolbarConfig.DefaultDesignTitle(getString(R.string.audio_player_title)),
            leftIconState = navController.previousBackStackEntry?.let {
                ToolbarIconState(ToolbarIconType.Back) { viewModel.executeAction(AudioPlayerViewAction.BackClick) }
            },
            rightIconState = null
        )
        // The membership purchase page leaves, as its result, whether it showed its thank-you page.
        val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle ?: return
        savedStateHandle.getLiveData<Boolean?>(THANK_YOU_PAGE_SHOWN_RESULT).observe(viewLifecycleOwner) { shown ->
            if (shown == null) return@observe
            savedStateHandle[THANK_YOU_PAGE_SHOWN_RESULT] = null
            viewModel.executeAction(AudioPlayerViewAction.WebPurchaseClosed(shown))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.executeAction(AudioPlayerViewAction.Resume)
    }

    companion object {
        const val THANK_YOU_PAGE_SHOWN_RESULT = "thankYouPageShown"
    }
}
