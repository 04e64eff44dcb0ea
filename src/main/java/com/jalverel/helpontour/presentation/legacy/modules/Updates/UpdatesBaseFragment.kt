/*
 * Hosts a feed screen that shows either the updates feed or the community board, chosen by the
 * fragment arguments, and leaves navigation and the current livestream to subclasses. A master
 * view model, kept in the activity's store, holds the sections and publishes the active
 * per-section child view model. This fragment moves its LiveData observers from one child to the
 * next and feeds the adapter and FeedView. User taps on the adapter, toolbar and dialogs become
 * actions on whichever child is active at that moment. Navigation events from the child become
 * calls to the abstract navigate methods, and a remembered post id restores the scroll position
 * when the user comes back.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.core.SetCookieUseCase
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.api.Requests.BoardsSectionsRequestImpl
import com.jalverel.helpontour.data.legacy.api.Requests.UpdatesSectionsRequestImpl
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.data.models.LivestreamDTO
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomApiImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomRepositoryImpl
import com.jalverel.helpontour.domain.core.models.ChatDomain
import com.jalverel.helpontour.domain.core.models.toDomain
import com.jalverel.helpontour.domain.user.IsOwnUserUseCase
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCaseImpl
import com.jalverel.helpontour.presentation.components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.TextUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import com.jalverel.helpontour.presentation.legacy.modules.Profile.IsUserProfileNativeUseCase
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment.FeedType.COMMUNITY_BOARD
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment.FeedType.UPDATES
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.MasterUpdatesViewModel
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.MasterUpdatesViewModelFactory
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.UpdatesAction
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.UpdatesBaseMasterViewAction
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.UpdatesError
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.UpdatesViewAction
import com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel.UpdatesViewModel
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.FeedView
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.UpdatesAdapter
import com.jalverel.helpontour.presentation.legacy.modules.livestream.LivestreamLegacyRepository
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.permissions.HasPermissionAddedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.Permission
import com.jalverel.helpontour.presentation.usecase.userpolicy.UserPolicyLegacy

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.parcelize.Parcelize

import java.util.Observable
import java.util.Observer

import javax.inject.Inject

/**
 * Also a java.util.Observer, so a livestream source can push updates into it through update().
 * Concrete subclasses supply the args and every navigate method.
 */
@AndroidEntryPoint(Fragment::class)
abstract class UpdatesBaseFragment : Hilt_UpdatesBaseFragment(), Observer {

    /**
     * Parcelable so it can be carried in the navigation arguments. The raw values are 0 for
     * UPDATES and 1 for COMMUNITY_BOARD.
     */
    @Parcelize
    enum class FeedType(val raw: Int) : Parcelable {
        UPDATES(0), COMMUNITY_BOARD(1)
    }

    /**
     * Hilt fills these injected fields when the fragment attaches, so they are only usable from
     * onCreate onward.
     */
    @Inject lateinit var hasPermissionAddedUseCase: HasPermissionAddedUseCase
    @Inject lateinit var featureFlagsProvider: FeatureFlagsProvider
    @Inject lateinit var isUserProfileNative: IsUserProfileNativeUseCase
    @Inject lateinit var localPreferencesDataSource: LocalPreferencesDataSource
    @Inject lateinit var pendingActionRepository: PendingActionRepository
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    @Inject lateinit var setCookieUseCase: SetCookieUseCase

    /**
     * Built on first access from the injected localPreferencesDataSource, pendingActionRepository,
     * navigator and dispatcherProvider. It must therefore not be touched before injection. Its
     * first use is when one of the view model factories is created in onCreate.
     */
    private val handleApiServerBusyErrorUseCase by lazy {
        HandleApiServerBusyErrorUseCaseImpl(
            getWaitingRoomInfoUseCase = GetWaitingRoomInfoUseCaseImpl(
                waitingRoomRepository = WaitingRoomRepositoryImpl(
                    waitingRoomApi = WaitingRoomApiImpl(
                        localPreferencesDataSource = localPreferencesDataSource
                    )
                )
            ),
            deepLinkBuilder = BaseDeepLinkBuilder(context = (context ?: App.context)!!),
            pendingActionRepository = pendingActionRepository,
            navigator = navigator,
            dispatcherProvider = dispatcherProvider
        )
    }

    @Inject lateinit var handleLoggingUseCase: HandleLoggingUseCase
    @Inject lateinit var userPolicy: UserPolicyLegacy
    @Inject lateinit var isOnwUserUseCase: IsOwnUserUseCase

    /**
     * Read from the args in onCreate, before any view model is created, because both factories and
     * the toolbar depend on it.
     */
    private lateinit var feedType: FeedType

    private lateinit var feedView: FeedView

    private lateinit var adapter: UpdatesAdapter

    /**
     * The child whose observers are currently attached, kept so they can be removed when the
     * master switches to another child.
     */
    private var previousActiveViewModel: UpdatesViewModel? = null

    /**
     * Id of a post to bring into view once it is in the adapter; null means there is nothing to
     * do. It is set from the args and again before leaving for comments, a profile or a video, so
     * the feed returns to the same post.
     */
    private var scrollToPostWithId: Int? = null

    /**
     * Holds at most one error alert. A new error dismisses the previous one first, and onDestroy
     * dismisses it so it does not outlive the fragment.
     */
    private var networkErrorDialog: AlertDialog? = null

    /**
     * Shared through the activity, so it and its data survive this fragment's view and instance
     * being recreated.
     */
    private lateinit var masterViewModel: MasterUpdatesViewModel

    /**
     * Null while the master has no active child. Every action sent through it uses a safe call, so
     * taps made in that state are dropped.
     */
    protected val activeViewModel: UpdatesViewModel? get() = masterViewModel.activeFeed.value

    /* Navigation and data hooks implemented by subclasses. */
    abstract fun navigateToCommentsFragment(chat: ChatDomain)
    abstract fun navigateToPostComposerFragment(sections: List<FeedSection>, selectedSection: Int)
    abstract fun navigateToPublicProfile(username: String, url: String)
    abstract fun navigateToProfileFragmentLegacy()
    abstract fun navigateToProfileTurbolinksFragment()
    abstract fun navigateToMembershipPurchaseFragment()
    abstract fun navigateToExoPlayerFragment(link: String)
    abstract fun navigateToLivestreamFragment(livestreamId: Int, chatId: Int, playbackUrl: String, messagesUrl: String?, liveStatusTitle: String?)
    abstract fun getCurrentLivestream(): LivestreamDTO?
    abstract fun navigateToModalWebBrowser(url: String)
    /**
     * Subclasses return their own generated args object; feedType and scrollToPostWithId are read
     * from it.
     */
    abstract fun getUpdateFragmentArgs(): UpdatesBaseFragmentArgs
    abstract fun navigateToMenuBottomSheetFragment()
    abstract fun navigateToAudioPlayerFragment()

    private fun getArgs(): UpdatesBaseFragmentArgs = getUpdateFragmentArgs()

    /**
     * The order matters: feedType must be set before a factory reads it, and the master must exist
     * before setupViewModel observes it. The adapter is assigned after the observers are
     * registered. This is fine, because LiveData observing with this fragment as owner delivers
     * nothing until the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedType = getArgs().feedType
        // An arg of 0 means no target. For example, 0 becomes null, while 42 keeps 42 as the post
        // to scroll to.
        scrollToPostWithId = if (getArgs().scrollToPostWithId != 0) getArgs().scrollToPostWithId else null
        masterViewModel = when (feedType) {
            UPDATES -> createViewModelForUpdatesFeed()
            COMMUNITY_BOARD -> createViewModelForCommunityBoard()
        }
        setupViewModel()
        val isCommunityBoardFeed = feedType == COMMUNITY_BOARD
        // The comments button always shows on the board; on the updates feed it follows the artist
        // configuration.
        val displayCommentsButton = isCommunityBoardFeed || ArtistConfig.shared.updates.viewCommentsButtonVisible
        // The in-list create-post cell is only for the board, and only while the top-bar flag is
        // off. With the flag on, the create action moves to the toolbar chip set up in
        // setupViewModel.
        val isImprovedCreatePostVisible = isCommunityBoardFeed && !featureFlagsProvider.get(FeatureFlag.Boolean.TopBarCreatePostButton)
        adapter = UpdatesAdapter(
            isCommunityBoardFeed,
            displayCommentsButton,
            isImprovedCreatePostVisible
        )
        setupUpdatesAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The retry callback reloads both the categories and the data through the master, not only
        // the current section's posts.
        feedView = FeedView(requireContext(), adapter) { masterViewModel.executeAction(UpdatesBaseMasterViewAction.ReloadCategoriesAndData) }
        // Posts may already be in the adapter here, because the view model outlives the view. This
        // lets a pending scroll target apply immediately; a new adapter waits for its posts.
        if (adapter.posts.isNotEmpty()) scrollToPostIfNeeded()
        // Paging trigger: whenever a cell of view type 1 is displayed, the active child is asked
        // for its next portion.
        feedView.setOnCellDisplayed {
            if (adapter.getItemViewType(it) == 1) {
                activeViewModel?.executeAction(UpdatesViewAction.LoadNextPortion)
            }
        }
        // Sets the initial badge state. Later changes arrive through update().
        updateLivestreamBadge(getCurrentLivestream())
        feedView.setOnWatchLivestream {
            activeViewModel?.executeAction(UpdatesViewAction.WatchLivestream(getCurrentLivestream()))
        }
        return feedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps need the view: observePostCreation uses viewLifecycleOwner and the nav back
        // stack entry, and configureToolbar sets up the host activity's toolbar.
        observePostCreation()
        configureToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the master first and then the current child. If there is no active child yet,
        // only the master receives Resume.
        masterViewModel.executeAction(UpdatesBaseMasterViewAction.Resume)
        activeViewModel?.executeAction(UpdatesViewAction.Resume)
    }

    /**
     * Dismissing here keeps an open error alert from surviving the fragment.
     */
    override fun onDestroy() {
        networkErrorDialog?.dismiss()
        networkErrorDialog = null
        super.onDestroy()
    }

    private fun setupViewModel() {
        // On each switch, the old child's observers are detached before the new child's are
        // attached, so only one child writes to the adapter. A null child resets the list to the
        // empty state instead.
        masterViewModel.activeFeed.observe(this) { currentViewModel ->
            previousActiveViewModel?.let {
                clearChildViewModelObservers(it)
            }
            if (currentViewModel != null) {
                setChildViewModelObservers(currentViewModel)
            } else {
                setNoItemsState()
            }
            previousActiveViewModel = currentViewModel
        }
        masterViewModel.categories.observe(this) { categories ->
            adapter.setCategories(categories)
        }
        // Forwards the selection to the adapter. On the board it also rebuilds or clears the
        // toolbar's right-hand create-post chip for that selection.
        masterViewModel.indexOfSelectedCategory.observe(this) { selectedCategoryIndex ->
            adapter.setSelectedCategoryIndex(selectedCategoryIndex)
            selectedCategoryIndex?.let { splitIndex ->
                if (feedType == COMMUNITY_BOARD) {
                    val isImprovedCreatePost = featureFlagsProvider.get(FeatureFlag.Boolean.TopBarCreatePostButton)
                    // The chip appears only when the flag is on and the master reports that
                    // posting is allowed at this index. Otherwise the right icon is cleared, so a
                    // section the user cannot post in shows no chip.
                    if (isImprovedCreatePost && masterViewModel.canPost(splitIndex)) {
                        // The chip takes its icon tint and background from the configured
                        // confirm-post button. Its tap goes to the active child at tap time.
                        val newPostSection = ArtistConfig.shared.newPostScreen.confirmPostButton
                        (activity as? MainActivity)?.configureToolbarRightIcon(
                            ToolbarIconState(
                                ToolbarIconType.Chip(
                                    ChipConfigUI(
                                        leadingIcon = IconUI.Resource(
                                            R.drawable.ic_add,
                                            newPostSection.title.color.toColorComposable()
                                        ),
                                        backgroundColor = newPostSection.backgroundColor.toColorComposable()
                                    )
                                ),
                                onClick = { activeViewModel?.executeAction(UpdatesViewAction.CreateNewPostClick) }
                            )
                        )
                    } else {
                        (activity as? MainActivity)?.configureToolbarRightIcon(null)
                    }
                }
            }
        }
        // Hides the progress bar before handling the error, and hides it again when the alert is
        // dismissed.
        masterViewModel.error.observe(this) { error ->
            feedView.setProgressBarVisible(false)
            handleErrors(error) { feedView.setProgressBarVisible(false) }
        }
    }

    /**
     * AlertError shows the message in the single error dialog. Unauthorized shows an alert whose
     * confirm action sends the active child to signup, and both paths run onAlertDismiss. None
     * does nothing. Because of the safe call on context, no unauthorized alert appears when the
     * fragment is detached.
     */
    private fun handleErrors(error: UpdatesError, onAlertDismiss: () -> Unit) {
        when (error) {
            is UpdatesError.AlertError -> displayError(error.message) { onAlertDismiss() }
            UpdatesError.Unauthorized -> context?.showUnauthorizedAlert(
                onConfirm = {
                    activeViewModel?.executeAction(UpdatesViewAction.NavigateToSignup)
                    onAlertDismiss()
                },
                onDismiss = { onAlertDismiss() }
            )
            UpdatesError.None -> {}
        }
    }

    /**
     * This must remove the same eight sources that setChildViewModelObservers observes. Any source
     * left out would keep a previous child feeding the adapter and dialogs after a switch.
     */
    private fun clearChildViewModelObservers(childViewModel: UpdatesViewModel) {
        childViewModel.posts.removeObservers(this)
        childViewModel.displayLoadingCell.removeObservers(this)
        childViewModel.error.removeObservers(this)
        childViewModel.isNoPostsLabelVisible().removeObservers(this)
        childViewModel.usageHint.removeObservers(this)
        childViewModel.isActivityIndicatorVisible().removeObservers(this)
        childViewModel.navigator.removeObservers(this)
        childViewModel.action.removeObservers(this)
    }

    /**
     * Clears the list and loading cell, shows the no-posts label and stops the progress bar, used
     * when the master has no active child.
     */
    private fun setNoItemsState() {
        adapter.posts = emptyArray()
        adapter.displayLoadingCell = false
        feedView.setNoPostsLabelVisible(true)
        feedView.setProgressBarVisible(false)
    }

    private fun setChildViewModelObservers(childViewModel: UpdatesViewModel) {
        // A null list is shown as empty. Each delivery retries the pending scroll, because the
        // target post may only now be present.
        childViewModel.posts.observe(this) { posts ->
            adapter.posts = posts ?: emptyArray()
            scrollToPostIfNeeded()
        }
        childViewModel.displayLoadingCell.observe(this) { displayLoadingCell -> adapter.displayLoadingCell = displayLoadingCell ?: false }
        childViewModel.error.observe(this) { error ->
            handleErrors(error) { feedView.setProgressBarVisible(false) }
        }
        childViewModel.isNoPostsLabelVisible().observe(this) { isNoPostsLabelVisible -> feedView.setNoPostsLabelVisible(isNoPostsLabelVisible) }
        childViewModel.isActivityIndicatorVisible().observe(this) { isActivityIndicatorVisible -> feedView.setProgressBarVisible(isActivityIndicatorVisible) }
        childViewModel.usageHint.observe(this) { usageHint ->
            adapter.setUsageHint(usageHint)
        }
        // The three events that leave for another screen store the post id first, so
        // scrollToPostIfNeeded brings that post back into view when posts are delivered again on
        // return.
        childViewModel.navigator.observe(this) {
            when (it) {
                UpdatesNavigation.Signup -> navigator.switchToSignedOutState()
                UpdatesNavigation.WebSubscription -> navigateToMembershipPurchaseFragment()
                is UpdatesNavigation.Comments -> {
                    scrollToPostWithId = it.postId
                    navigateToCommentsFragment(it.chat.toDomain())
                }
                // The composer receives only the sections the user can post in, plus the master's
                // currently selected section id.
                UpdatesNavigation.NewPost -> navigateToPostComposerFragment(masterViewModel.getCanPostSections(), masterViewModel.selectedPostsSectionId)
                is UpdatesNavigation.PublicProfile -> {
                    scrollToPostWithId = it.postId
                    navigateToPublicProfile(it.username, it.url)
                }
                is UpdatesNavigation.PlayVideo -> {
                    scrollToPostWithId = it.postId
                    navigateToExoPlayerFragment(it.videoUrl)
                }
                is UpdatesNavigation.WatchLivestream -> navigateToLivestreamFragment(it.livestream.id, it.chat.id, it.playbackUrl, it.chat.messagesUrlLegacy, it.livestream.liveStatusTitle)
            }
        }
        childViewModel.action.observe(this) {
            when (it) {
                is UpdatesAction.ShowOwnPostOptions -> showOwnUserPostMoreOptions(it.postId)
                is UpdatesAction.ShowOtherUserPostOptions -> showOtherUsersPostMoreOptions(it.postId)
            }
        }
    }

    /**
     * Every callback looks up activeViewModel when it fires rather than when it is wired, so
     * switching sections needs no rewiring. Link taps bypass the view models and open the modal
     * browser directly.
     */
    private fun setupUpdatesAdapter() {
        adapter.setOnTap { postIndex, linkIndex -> activeViewModel?.executeAction(UpdatesViewAction.ItemClick(postIndex, linkIndex)) }
        adapter.setOnLinkTap { navigateToModalWebBrowser(it) }
        adapter.setOnLikeTap { activeViewModel?.executeAction(UpdatesViewAction.LikeClick(it)) }
        adapter.setOnViewCommentButtonTap { activeViewModel?.executeAction(UpdatesViewAction.CommentButtonClick(it)) }
        adapter.setOnCreateNewPostTap { activeViewModel?.executeAction(UpdatesViewAction.CreateNewPostClick) }
        // A sort-order or section change from the list reloads without forcing the activity
        // indicator.
        adapter.setOnChangeSortOrder { onSectionChanged(it, false) }
        adapter.setOnOpenProfile { activeViewModel?.executeAction(UpdatesViewAction.PostProfileClick(it)) }
        adapter.setOnMoreButtonTap { postId, postIsOwnedByUser -> activeViewModel?.executeAction(UpdatesViewAction.MoreButtonClick(postId, postIsOwnedByUser)) }
        adapter.setOnLockedTextImageTap { activeViewModel?.executeAction(UpdatesViewAction.LockedTextImageClick(it)) }
    }

    /**
     * Tells the master to switch first, then asks for posts on whatever activeViewModel is at the
     * moment of the second call. The force flag is true only when arriving back from the post
     * composer.
     */
    private fun onSectionChanged(index: Int, forceShowActivityIndicator: Boolean) {
        masterViewModel.executeAction(UpdatesBaseMasterViewAction.SwitchSortOrder(index))
        activeViewModel?.executeAction(UpdatesViewAction.LoadPosts(forceShowActivityIndicator))
    }

    /* Scrolls to the remembered post once it is present in the adapter. The adapter position is offset
     * by the cells shown before the posts, so the loading cell is excluded from that offset.
     */
    private fun scrollToPostIfNeeded() { // TODO: logic to FeedView?
        // An empty or missing list clears the target instead of waiting, so a stale id does not
        // scroll the feed later.
        if (adapter.posts.isNullOrEmpty()) {
            scrollToPostWithId = null
            return
        }

        val postId = scrollToPostWithId ?: return
        val postIndex = adapter.posts.indexOfFirst { it.id == postId }

        // If the post is not in the list, the target is kept and tried again on the next posts
        // delivery.
        if (postIndex != -1) {
            val displayLoadingCell = if (adapter.displayLoadingCell) 1 else 0
            // For example, with itemCount 25, 20 posts and the loading cell shown, the offset is
            // 25 − 20 − 1 = 4. Post index 3 then scrolls to adapter position 7.
            val additionalOffset = adapter.itemCount - adapter.posts.size - displayLoadingCell
            feedView.scrollToPosition(postIndex + additionalOffset)

            scrollToPostWithId = null
        }
    }

    /* UI UPDATE METHODS */
    private fun showOwnUserPostMoreOptions(postId: Int) {
        // For the user's own post the only option is deletion, behind a confirm dialog. Cancel
        // just closes it.
        AlertDialog.Builder(context)
            .setTitle(R.string.confirm_delete_post_title)
            .setMessage(R.string.confirm_delete_post_description)
            .setPositiveButton(R.string.confirm_delete_post_button) { _, _ ->
                activeViewModel?.executeAction(UpdatesViewAction.DeletePostClick(postId))
            }
            .setNegativeButton(R.string.cancel_delete_post_button, null)
            .show()
    }

    private fun showOtherUsersPostMoreOptions(postId: Int) {
        // The array order defines the indices handled below: 0 reports the post, 1 blocks the
        // author and 2 reports the author.
        val options = arrayOf<CharSequence?>(
            context?.getString(R.string.confirm_report_post_title),
            context?.getString(R.string.confirm_block_user_title),
            context?.getString(R.string.confirm_report_user_title)
        )

        AlertDialog.Builder(context)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> activeViewModel?.executeAction(UpdatesViewAction.ReportPostClick(postId))
                    1 -> activeViewModel?.executeAction(UpdatesViewAction.BlockAuthorOfPostClick(postId))
                    2 -> activeViewModel?.executeAction(UpdatesViewAction.ReportAuthorOfPostClick(postId))
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Replaces any open error alert with a new one. Its OK button dismisses it and runs the
     * caller's callback. The feed is also scrolled so the loading cell is no longer in view.
     */
    private fun displayError(error: String, onAlertDismiss: () -> Unit) {
        networkErrorDialog?.dismiss()
        networkErrorDialog = AlertDialog.Builder(context).create()
        networkErrorDialog?.setMessage(error)
        networkErrorDialog?.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialog, _ ->
            dialog.dismiss()
            onAlertDismiss()
        }
        networkErrorDialog?.show()
        feedView.scrollToHideLoadingCellIfVisisble()
    }

    /**
     * The activity's store keeps one instance per key, so every board fragment in this activity
     * gets the same master under "CommunityBoard". The factory, with its section request, is used
     * only when that instance does not exist yet.
     */
    private fun createViewModelForCommunityBoard(): MasterUpdatesViewModel {
        val activity = requireActivity()
        val feedSectionRequest = BoardsSectionsRequestImpl()
        return ViewModelProviders.of(
            /* owner = */activity,
            /* factory = */MasterUpdatesViewModelFactory(
                feedType = feedType,
                feedSectionRequest = feedSectionRequest,
                userPolicy = userPolicy,
                errorHandleErrorHelper = handleLoggingUseCase,
                isOnwUserUseCase = isOnwUserUseCase,
                handleApiServerBusyErrorUseCase = handleApiServerBusyErrorUseCase,
                pendingActionRepository = pendingActionRepository
            )
        ).get("CommunityBoard", MasterUpdatesViewModel::class.java)
    }

    /**
     * Same as the board, but under the separate key "UpdatesFeed", so the two feeds keep separate
     * masters in the same activity.
     */
    private fun createViewModelForUpdatesFeed(): MasterUpdatesViewModel {
        val activity = requireActivity()
        val feedSectionRequest = UpdatesSectionsRequestImpl()
        return ViewModelProviders.of(
            /* owner = */activity,
            /* factory = */MasterUpdatesViewModelFactory(
                feedType = feedType,
                feedSectionRequest = feedSectionRequest,
                userPolicy = userPolicy,
                errorHandleErrorHelper = handleLoggingUseCase,
                isOnwUserUseCase = isOnwUserUseCase,
                handleApiServerBusyErrorUseCase = handleApiServerBusyErrorUseCase,
                pendingActionRepository = pendingActionRepository
            )
        ).get("UpdatesFeed", MasterUpdatesViewModel::class.java)
    }

    /**
     * The badge is shown only on the updates feed and only while the livestream is ongoing. The
     * title is assigned even when the badge is hidden, and a null livestream clears it.
     */
    private fun updateLivestreamBadge(currentLivestream: LivestreamDTO?) {
        val isLivestreamVisible = (currentLivestream != null && currentLivestream.isOngoing) && feedType == UPDATES
        feedView.setLivestreamBadgeVisible(isLivestreamVisible)
        feedView.watchLivestreamView.titleTV.text = currentLivestream?.title
    }

    private fun configureToolbar() {
        // Toolbar setup applies only when hosted by MainActivity; any other host leaves the
        // toolbar untouched.
        if (activity == null || activity !is MainActivity) return
        val mainActivity = (activity as MainActivity?) ?: return
        // The two feeds read their image, title and one-line title from different configuration
        // sections.
        val navTitle = when (feedType) {
            UPDATES -> HelpOnTourToolbarConfig.setAsImageOrTitle(
                imageTitle = ArtistConfig.shared.updates.imageTitle,
                title = ArtistConfig.shared.updates.title,
                onelineTitle = ArtistConfig.shared.navigationTitle.oneLine.title
            )
            COMMUNITY_BOARD -> HelpOnTourToolbarConfig.setAsImageOrTitle(
                imageTitle = ArtistConfig.shared.communityBoard.imageTitle,
                title = ArtistConfig.shared.communityBoard.title,
                onelineTitle = ArtistConfig.shared.communityBoard.navbarTitle
            )
        }

        // Only the updates feed gets right-hand buttons, built from the configured top bar in
        // order. Unknown types are dropped, and a missing top bar or item list yields no buttons.
        // The audio button additionally needs the feature flag and the foreground media-playback
        // permission.
        val rightButtons = when (feedType) {
            UPDATES -> {
                ArtistConfig.shared.updates.topBar?.rightButtonItems?.mapNotNull { button ->
                    when (button.type) {
                        "audio_player" -> {
                            if (
                                featureFlagsProvider.get(FeatureFlag.Boolean.ShowAudioPlayerButton) &&
                                hasPermissionAddedUseCase.invoke(Permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK)
                            ) {
                                ToolbarIconState(
                                    ToolbarIconType.NoBackground(TextUI("Audio", ArtistConfig.shared.navigationTitle.twoLines.lines.secondLine.toUI()), button.iconItem.toUI()),
                                    onClick = { navigateToAudioPlayerFragment() }
                                )
                            } else null
                        }
                        "profile" -> ToolbarIconState(ToolbarIconType.NoBackground(TextUI("Profile", ArtistConfig.shared.navigationTitle.twoLines.lines.secondLine.toUI()), button.iconItem.toUI()), onClick = { handleProfileNavigation() })
                        "menu" -> ToolbarIconState(ToolbarIconType.NoBackground(TextUI("Menu", ArtistConfig.shared.navigationTitle.twoLines.lines.secondLine.toUI()), button.iconItem.toUI()), onClick = { navigateToMenuBottomSheetFragment() })
                        else -> null
                    }
                }
            }
            else -> emptyList()
        } ?: emptyList()

        mainActivity.configureToolbar(
            config = navTitle,
            leftIconState = null,
            rightIconState = rightButtons
        )
    }

    /**
     * Picks between the two profile screens on each tap, according to isUserProfileNative.
     */
    private fun handleProfileNavigation() {
        if (isUserProfileNative()) {
            navigateToProfileFragmentLegacy()
        } else {
            navigateToProfileTurbolinksFragment()
        }
    }

    // todo revise, maybe there is a better way to communicate between view models if we want to save existing 'bases'
    private fun observePostCreation() {
        // The post composer leaves the new post's section id under this key on this entry's saved
        // state. The value is removed right after it is read, because the saved-state LiveData
        // would otherwise hand the same id to the observer again when the view is recreated, and
        // switch sections a second time.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Int>("postSectionIdKey")
            ?.observe(viewLifecycleOwner) { id ->
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Int>("postSectionIdKey")
                // Switches to the section the post was created in and forces the activity
                // indicator while it reloads.
                onSectionChanged(
                    index = masterViewModel.getPostsSectionIndex(id),
                    forceShowActivityIndicator = true
                )
            }
    }

    /**
     * Observer callback. A livestream update refreshes the badge from getCurrentLivestream(), a
     * server-busy error is passed to the active child, and any other argument is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LivestreamLegacyRepository.LivestreamUpdated) {
            updateLivestreamBadge(getCurrentLivestream())
        } else if (arg is LivestreamLegacyRepository.CurrentLivestreamServerBusyError) {
            activeViewModel?.executeAction(UpdatesViewAction.LivestreamServerBusyError)
        }
    }

    companion object {
        const val ARG_SCROLL_TO_POSITION_ID = "scrollToPositionId"
    }
}
