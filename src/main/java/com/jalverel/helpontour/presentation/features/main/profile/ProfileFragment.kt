/*
 * Hosts the profile screen: ProfileScreen renders the view model's state, and every action goes
 * back to the view model except the avatar click, which opens the image picker. The view model can
 * also request the picker through a navigation stream observed once the view exists. The picker is
 * built in onCreate and cleared in onDestroy.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.core.ComposeFragment
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.legacy.misc.ImagePicker

class ProfileFragment : ComposeFragment() {

    private var imagePicker: ImagePicker? = null

    private val viewModel: ProfileViewModel by viewModels()

    @Composable
    override fun ComposeView.ComposeScreen() {
        // Collection pauses while the lifecycle is below STARTED, and each new state triggers
        // recomposition.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        ProfileScreen(
            uiState = uiState,
            onExecuteAction = { action ->
                when (action) {
                    // The fragment handles this action itself because the picker dialog needs this
                    // fragment.
                    ProfileViewAction.OnAvatarClick -> showImagePickerDialog()
                    else -> viewModel.executeAction(action)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Under any host other than MainActivity, this leaves imagePicker null, so both picker
        // paths do nothing.
        imagePicker = (activity as? MainActivity)?.let { ImagePicker(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeNavigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        imagePicker = null
    }

    private fun observeNavigation() {
        // Tied to the view lifecycle, so the observer is removed with the view and added again
        // when the view is recreated.
        viewModel.navigatorLegacy.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                ProfileNavigation.GoToImagePicker -> showImagePickerDialog()
            }
        }
    }

    private fun showImagePickerDialog() = imagePicker?.showPickerDialog(
        fragment = this,
        title = getString(R.string.profile_select_avatar_title)
    )
}
