/*
 * Lets the user write a text post with an optional image and send it to a feed section. onCreate
 * sets up the image picker, back handling and view-model observers. onCreateView builds or reuses
 * the composer view and wires its callbacks. The toolbar chip sends a HandleCreatePostAction, and
 * the view model answers either with PostCreated, which navigates back with the section id, or
 * with ShowPostCategoriesSelector, which opens a picker whose choice sends CreatePost.
 * confirmButtonEnabled is a Compose state shared with the toolbar and recomputed from the text and
 * the loading flag.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.core.extensions.overrideBackButtonCallback
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.TextUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.misc.ImagePicker
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import com.jalverel.helpontour.presentation.legacy.modules.Picker.PickerFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

@AndroidEntryPoint(Fragment::class)
class PostComposerFragment : Hilt_PostComposerFragment() {
    companion object {
        /**
         * Key under which the section id is handed back to the previous screen on every way out.
         */
        const val POST_SECTION_ID_RESULT = "postSectionIdKey"
    }

    @Inject
    lateinit var navigator: Navigator
    private val viewModel: PostComposerViewModel by viewModels()

    private var imagePicker: ImagePicker? = null
    private var postComposerView: PostComposerView? = null

    private val args: PostComposerFragmentArgs by navArgs()
    /**
     * Given to the toolbar chip as isEnabled, so the chip follows changes to value; only
     * updateConfirmButton writes it.
     */
    private val confirmButtonEnabled = mutableStateOf(false)

    private val sectionsToPost: List<FeedSection> get() = args.categoriesToPost.toList()
    private val selectedSectionId: Int get() = args.selectedSectionId

    /**
     * Both read live from the view and are null until onCreateView has built it.
     */
    internal val comment: String? get() = postComposerView?.textValue
    internal val image: ImagePickerResult? get() = postComposerView?.image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the host is not MainActivity, and then picking and receiving images do
        // nothing.
        imagePicker = (activity as? MainActivity)?.let {
            ImagePicker(it)
        }
        // System back returns the section id the screen was opened with, the same as the toolbar
        // back icon.
        overrideBackButtonCallback {
            navigator.navigate(NavigationCommand.BackWithResult(POST_SECTION_ID_RESULT to selectedSectionId))
        }
        // Observers are bound to the fragment's own lifecycle in onCreate, so they survive view
        // recreation and are registered once per fragment instance.
        addObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The toolbar is reconfigured each time the view is created, since the activity's toolbar
        // is shared with other screens.
        configureToolbar()
        val ankoContext = object : AnkoComponent<PostComposerFragment> {
            override fun createView(ui: AnkoContext<PostComposerFragment>): PostComposerView =
                PostComposerView(ui.ctx)
        }
        // A view already built is returned as is, keeping the typed text and picked image; its
        // callbacks are wired only on first creation.
        return postComposerView ?: ankoContext
            .createView(AnkoContext.create(inflater.context, this)).also {
                postComposerView = it
                postComposerView?.setOnUpdateImage { showImagePickerDialog() }
                postComposerView?.setOnRemoveImage { postComposerView?.image = null }
                postComposerView?.setOnValueChange { updateConfirmButton() }
                // Sets the initial chip state, for example disabled while the text is still empty.
                updateConfirmButton()
            }
    }

    override fun onResume() {
        super.onResume()
        viewModel.executeAction(PostComposerViewAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when leaving the screen so it does not stay open over the next one.
        Utils.hideKeyboard(context, postComposerView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result (null) keeps the image already picked.
        imagePicker?.getImageFromActivityResult(requestCode, resultCode, data)?.let { postComposerView?.image = it }
    }

    private fun addObservers() {
        viewModel.error.observe(this) {
            // A null error is skipped; dismissing the dialog tells the view model to clear the
            // error.
            it?.let {
                Utils.displayDialog(requireContext(), it) {
                    viewModel.executeAction(PostComposerViewAction.DismissError)
                }
            }
        }

        viewModel.isActivityIndicatorVisible.observe(this) {
            // A loading change also toggles the chip, and null counts as not loading.
            updateConfirmButton()
            postComposerView?.updateState(isLoading = it ?: false)
        }

        viewModel.navigator.observe(this) {
            when (it) {
                is PostComposerNavigation.PostCreated -> {
                    // Returns the category the post was actually created in, which can differ from
                    // selectedSectionId.
                    navigator.navigate(NavigationCommand.BackWithResult(POST_SECTION_ID_RESULT to it.postCategoryId))
                }
                is PostComposerNavigation.ShowPostCategoriesSelector -> {
                    val dialog = ModalDialogFragment()
                    val picker = PickerFragment.create(getString(R.string.picker_post_categories_title))
                    dialog.setContentFragment(picker)
                    picker.setOnClose { dialog.dismiss() }
                    // Items keep the order of categoriesToPost, so the picked position maps
                    // straight back to its category id.
                    picker.setItems(it.categoriesToPost.map { it.title })
                    picker.setOnItemSelected { position ->
                        dialog.dismiss()
                        viewModel.executeAction(
                            PostComposerViewAction.CreatePost(
                                comment!!,
                                image,
                                it.categoriesToPost[position].id
                            )
                        )
                    }
                    // The dialog hosts the picker fragment and is closed either by the picker's
                    // close callback or by a selection.
                    dialog.show(fragmentManager!!.beginTransaction(), "PostCategoryPickerFragment")
                }
            }
        }
    }

    private fun handleConfirmButtonTap() {
        // Does nothing when the view is not built yet or the chip is disabled, so a tap during
        // loading sends no second request.
        comment?.let {
            if (confirmButtonEnabled.value)
                viewModel.executeAction(
                    PostComposerViewAction.HandleCreatePostAction(
                        it,
                        image,
                        sectionsToPost,
                        selectedSectionId
                    )
                )
        }
    }

    /**
     * Example: text "Hi" with the loading flag null gives true; the same text while loading is
     * true gives false; empty text always gives false.
     */
    private fun updateConfirmButton() {
        confirmButtonEnabled.value =
            !postComposerView?.textValue.isNullOrEmpty() &&
                viewModel.isActivityIndicatorVisible.value != true
    }

    private fun showImagePickerDialog() {
        // The picker's result comes back through onActivityResult, which sets the image on the
        // view.
        imagePicker?.showPickerDialog(this, null)
    }

    /**
     * Has no effect when the host is not MainActivity.
     */
    private fun configureToolbar() {
        (activity as? MainActivity)?.configureToolbar(
            config = HelpOnTourToolbarConfig.DefaultDesignTitle("New Post"),
            rightIconState = ToolbarIconState(
                iconType = ToolbarIconType.Chip(
                    ChipConfigUI(
                        text = TextUI(
                            text = getString(R.string.post_composer_post_button),
                            style = ArtistConfig.shared.newPostScreen.confirmPostButton.title.toUI()
                        ),
                        backgroundColor = ArtistConfig.shared.newPostScreen.confirmPostButton.backgroundColor.toColorComposable()
                    )
                ),
                onClick = { handleConfirmButtonTap() },
                isEnabled = confirmButtonEnabled
            ), leftIconState = ToolbarIconState(
                iconType = ToolbarIconType.Back,
                onClick = {
                    navigator.navigate(NavigationCommand.BackWithResult(POST_SECTION_ID_RESULT to selectedSectionId))
                }
            )
        )
    }
}
