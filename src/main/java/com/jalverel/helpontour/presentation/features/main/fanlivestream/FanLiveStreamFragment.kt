/*
 * Hosts a live stream screen whose view-binding layout holds local and remote video containers and
 * a Compose area. Each user event and lifecycle change goes to the shared view model as a view
 * action. Participant state is observed here to place preview views, while the Compose screen
 * renders the rest from the same view model.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalverel.helpontour.core.extensions.observe
import com.jalverel.helpontour.core.extensions.overrideBackButtonCallback
import com.jalverel.helpontour.databinding.FanLiveStreamLayoutBinding
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class FanLiveStreamFragment : Hilt_FanLiveStreamFragment() {

    @Inject
    lateinit var navigator: Navigator

    private val viewModel: FanLiveStreamViewModel by viewModels()
    private lateinit var binding: FanLiveStreamLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A back press becomes a view-model action rather than being handled by the fragment
        // itself.
        overrideBackButtonCallback { viewModel.executeAction(FanLiveStreamViewAction.OnBackPressed) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // False for attachToParent, because the fragment manager adds the returned root to the
        // container itself.
        binding = FanLiveStreamLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach the local preview once, and show the first remote participant's preview or a loading indicator
        observe(viewModel.participantsState) { state ->
            val localPreview = state.localParticipant?.localPreview
            val remotePreview = state.remoteParticipants.firstOrNull()?.remotePreview
            if (localPreview != null) {
                // The observer runs on every state update, so the preview is added only while the
                // container is empty. Adding a view that already has a parent would throw.
                if (binding.localVideoView.childCount == 0) {
                    binding.localVideoView.addView(localPreview)
                }
            }
            when {
                // Loading takes priority over the remote preview: if isLoading is true, only the
                // progress bar is made visible, and any remote view already attached stays in
                // place.
                state.isLoading -> binding.remoteProgressBar.visibility = View.VISIBLE
                remotePreview != null -> {
                    binding.remoteProgressBar.visibility = View.GONE
                    if (binding.remoteVideoView.childCount == 0) {
                        binding.remoteVideoView.addView(remotePreview)
                    }
                }
                else -> {
                    // With no remote participant, the container is emptied so that a later preview
                    // passes the childCount check and gets attached.
                    binding.remoteProgressBar.visibility = View.GONE
                    binding.remoteVideoView.removeAllViews()
                }
            }
        }
        binding.composeView.setContent {
            ComposeScreen()
        }
    }

    @Composable
    private fun ComposeScreen() {
        FanLiveStreamScreen(
            viewModel,
            { viewModel.executeAction(FanLiveStreamViewAction.OnLeaveLiveStreamClicked) },
            { viewModel.executeAction(FanLiveStreamViewAction.ToggleChatVisibility) },
            { viewModel.executeAction(FanLiveStreamViewAction.InputTextChanged) },
            { text -> viewModel.executeAction(FanLiveStreamViewAction.SendMessage(text)) },
            { viewAction -> viewModel.executeAction(viewAction as FanLiveStreamViewAction) },
            { viewModel.executeAction(FanLiveStreamViewAction.DismissAlert) }
        )
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause reach the view model through the same action channel as user events.
        viewModel.executeAction(FanLiveStreamViewAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        viewModel.executeAction(FanLiveStreamViewAction.Pause)
    }
}
