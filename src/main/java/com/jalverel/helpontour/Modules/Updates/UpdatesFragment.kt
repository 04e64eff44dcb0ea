/*
 * Shows one of two post feeds, the artist-updates feed or the community board, picked by a
 * fragment argument, and routes every tap on a post to video playback, links, comments, profiles,
 * reporting or an unlock flow. A master view model held by the parent fragment exposes the active
 * child feed, its categories and errors. Whenever the active feed changes, the fragment moves its
 * observers from the old child to the new one, so one child at a time fills the adapter and the
 * FeedView. Actions that need access ask the active feed first and fall back to the unlock flow
 * configured in AppConfig.
 */
package com.jalverel.helpontour.Modules.Updates

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.ProfileButton
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.FeedCategory
import com.jalverel.helpontour.Modules.UnlockExclusives.UnlockExclusivesFragment
import com.jalverel.helpontour.Modules.Updates.viewModel.MasterUpdatesViewModel
import com.jalverel.helpontour.Modules.Updates.viewModel.MasterUpdatesViewModelFactory
import com.jalverel.helpontour.Modules.Updates.viewModel.UpdatesViewModel
import com.jalverel.helpontour.Modules.Updates.views.FeedView
import com.jalverel.helpontour.Modules.Updates.views.UpdatesAdapter
import com.jalverel.helpontour.Modules.VideoPlayer.ExoPlayerActivity
import com.jalverel.helpontour.Modules.iap.IAPFlowManager
import com.jalverel.helpontour.Modules.iap.InAppPurchasesManager
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.interfaces.FragmentNavigationManager
import com.jalverel.helpontour.main_activity.openPrivateProfile

import java.lang.ref.WeakReference
import java.net.URL

class UpdatesFragment: Fragment() {
    private lateinit var masterViewModel: MasterUpdatesViewModel
    /**
     * Created in onCreateView, but observers registered in onCreate reach it safely, since
     * LiveData calls them only once the fragment is started.
     */
    private lateinit var feedView: FeedView
    private lateinit var adapter: UpdatesAdapter
    /**
     * Kept so its observers can be removed when the master view model switches to another child
     * feed.
     */
    private var previousActiveViewModel: UpdatesViewModel? = null
    /**
     * At most one error dialog is shown at a time; displayError replaces it and onDestroy
     * dismisses it.
     */
    private var networkErrorDialog: AlertDialog? = null
    private lateinit var feedType: FeedType

    /**
     * Pending post to scroll to once it shows up in the list; cleared after the scroll, or when an
     * empty list arrives.
     */
    private var scrollToPostWithId: Int? = null

    companion object {
        const val kFeedTypeArgument = "feed_type"
        const val kPostIdArgument = "kPostIdArgument"
    }

    enum class FeedType {
        UPDATES,
        COMMUNITY_BOARD
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only these two strings assign feedType, and the `when` below reads it, so the argument
        // must be one of them.
        when (arguments?.getString(kFeedTypeArgument)) {
            "latest" -> feedType = FeedType.UPDATES
            "community_board" -> feedType = FeedType.COMMUNITY_BOARD
            else -> {}
        }

        // Bundle.getInt returns 0 for a missing key, so this is null only when the fragment has no
        // arguments at all.
        scrollToPostWithId = arguments?.getInt(kPostIdArgument)

        masterViewModel = when(feedType) {
            FeedType.UPDATES -> createViewModelForUpdatesFeed()
            FeedType.COMMUNITY_BOARD -> createViewModelForCommunityBoard()
        }

        // Observing here, before the adapter exists, still works because observers fire only after
        // onStart, by which time the adapter is set.
        setupViewModel()
        // The community board turns on all three extra adapter elements; the updates feed turns
        // them all off.
        val displayBoardChromeElements = feedType == FeedType.COMMUNITY_BOARD
        adapter = UpdatesAdapter(displayBoardChromeElements, displayBoardChromeElements, displayBoardChromeElements)
        setupUpdatesAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mainActivity = activity as MainActivity
        mainActivity.resetToolbarState()
        val title : String
        val rightSideLabelParams : LabelParams?
        when(feedType) {
            FeedType.UPDATES -> {
                title = AppConfig.uiConfig.updates.title
                rightSideLabelParams = null
            }

            FeedType.COMMUNITY_BOARD -> {
                title = AppConfig.uiConfig.communityBoard.title
                rightSideLabelParams = AppConfig.uiConfig.communityBoard.navbarTitle
            }
        }
        mainActivity.setTitle(title, null, rightSideLabelParams)
        // The profile-button flag is always read from the updates config, even for the community
        // board.
        if(AppConfig.uiConfig.updates.profileButton.isHidden) {
            mainActivity.setToolbarRightIcon(null)
        } else {
            mainActivity.setToolbarRightIcon(ProfileButton(context!!)) { mainActivity.openPrivateProfile() }
        }
        mainActivity.setBottomNavigationViewVisible(true)

        feedView = FeedView(context!!, adapter)
        // Loads the next page when the displayed position equals the post count, e.g. position 10
        // with ten posts, which is the cell just after the last post.
        feedView.onCellDisplayed = {
            if(it == masterViewModel.activeFeed.value?.posts?.value?.size)
                masterViewModel.activeFeed.value?.loadNextPortion()
        }

        return feedView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from comments, the composer or an unlock flow
        // refreshes categories and posts.
        masterViewModel.reloadCategoriesAndData()
    }

    override fun onDestroy() {
        // Dismissed so the dialog's window does not outlive the fragment.
        networkErrorDialog?.dismiss()
        networkErrorDialog = null
        super.onDestroy()
    }

    private fun setupViewModel() {
        // Detaches the previous child before attaching the new one, so a feed that is no longer
        // active cannot push posts or errors into the shared adapter. A null feed shows the empty
        // state.
        masterViewModel.activeFeed.observe(this, Observer {
            previousActiveViewModel?.let {
                clearChildViewModelObservers(it)
            }
            if(it != null) {
                setChildViewModelObservers(it)
            } else {
                setNoItemsState()
            }

            previousActiveViewModel = it
        })

        masterViewModel.categories.observe(this, Observer { adapter.setCategories(it) })
        masterViewModel.indexOfSelectedCategory.observe(this, Observer { adapter.setSelectedCategoryIndex(it) })
        // Errors from the master view model, e.g. when loading categories, use the same single
        // dialog as errors from the child feeds.
        masterViewModel.networkError.observe(this, Observer {
            if(it != null) {
                displayError(it)
            }
        })
    }

    private fun clearChildViewModelObservers(childViewModel: UpdatesViewModel) {
        childViewModel.posts.removeObservers(this)
        childViewModel.displayLoadingCell.removeObservers(this)
        childViewModel.networkError.removeObservers(this)
        childViewModel.isNoPostsLabelVisible().removeObservers(this)
        childViewModel.isActivityIndicatorVisible().removeObservers(this)
    }

    /**
     * Clears the list and hides the loading indicators, leaving only the no-posts label.
     */
    private fun setNoItemsState() {
        adapter.setPosts(arrayOf())
        adapter.setDisplayLoadingCell(false)
        feedView.setNoPostsLabelVisible(true)
        feedView.setProgressBarVisible(false)
    }

    private fun setChildViewModelObservers(childViewModel: UpdatesViewModel) {
        childViewModel.posts.observe(this, Observer {
            // After each new list, a pending scroll target is looked up again, so it can be found
            // once a later page loads it.
            adapter.setPosts(it ?: arrayOf())
            scrollToPostIfNeeded()
        })

        childViewModel.displayLoadingCell.observe(this, Observer { adapter.setDisplayLoadingCell(it ?: false) })
        childViewModel.networkError.observe(this, Observer {
            if(it != null)
                displayError(it)
        })
        childViewModel.isNoPostsLabelVisible().observe(this, Observer {
            feedView.setNoPostsLabelVisible(it)
        })

        childViewModel.isActivityIndicatorVisible().observe(this, Observer {
            feedView.setProgressBarVisible(it)
        })
    }

    private fun setupUpdatesAdapter() {
        adapter.setOnTap { postId: Int, imageIndex: Int ->
            val selectedPost = masterViewModel.activeFeed.value?.posts?.value?.first { it.id == postId }
            val selectedImage = selectedPost?.media?.get(imageIndex)
            // Order matters: a locked post always opens the unlock flow, even when its media is a
            // video. A video needs a URL; a livestream also needs both chat links.
            when {
                selectedPost == null -> {}

                selectedPost.isLocked -> {
                    unlockExclusives()
                }

                selectedImage?.isVideoPost == true && selectedImage.videoUrl != null -> {
                    if(selectedPost.isLivestream) {
                        showLivestreamScreen(selectedImage.videoUrl!!, selectedPost.chat!!.commentsLink!!, selectedPost.chat!!.usernamesLink!!)
                    } else {
                        playVideo(selectedImage.videoUrl!!)
                    }
                }
            }
        }

        adapter.setOnLinkTap {
            // The string is parsed as a java.net.URL before launching. A malformed link, or a
            // missing activity to open it, is dropped silently by the catch.
            try {
                val url = URL(it)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toURI().toString()))
                startActivity(intent)
            } catch (ignored: Throwable) {}
        }

        adapter.setOnLikeTap { postId ->
            if (canProceedPostUserAction(UpdatesViewModel.UserAction.LIKE, postId))
                masterViewModel.activeFeed.value?.changePostLike(postId)
            else unlockExclusives()
        }

        adapter.setOnViewCommentButtonTap { postId ->
            if (canProceedPostUserAction(UpdatesViewModel.UserAction.VIEW_COMMENTS, postId)) {
                val selectedPost = masterViewModel.activeFeed.value?.posts?.value?.first { it.id == postId }
                if (selectedPost?.commentsLink != null) {
                    val navController = Navigation.findNavController(feedView)
                    val action = UpdatesFragmentDirections.boardToComments(selectedPost.commentsLink, selectedPost.usernamesUrl)
                    navController.navigate(action)
                }
            } else {
                unlockExclusives()
            }
        }

        adapter.setOnCreateNewPostTap {
            if (canProceedToCreateNewPost()) {
                val navController = Navigation.findNavController(feedView)
                val action = UpdatesFragmentDirections.boardToPostComposer()
                navController.navigate(action)
            } else {
                unlockExclusives()
            }
        }

        adapter.setOnChangeSortOrder {
            // Sets the new order on the master view model, then reloads the active feed from the
            // start.
            masterViewModel.switchSortOrder(it)
            masterViewModel.activeFeed.value?.loadPosts()
        }

        adapter.setOnOpenProfile {
            if(canProceedPostUserAction(UpdatesViewModel.UserAction.VIEW_PROFILE, it)) {
                val selectedPost = masterViewModel.activeFeed.value?.posts?.value?.first { post -> post.id == it }
                val userProfileUrl = selectedPost?.authorPublicProfileURL
                if(userProfileUrl != null) {
                    val fragmentNavigationManager = activity as? FragmentNavigationManager
                    // Works only when the hosting activity implements FragmentNavigationManager;
                    // otherwise the tap is ignored.
                    fragmentNavigationManager?.openGlobalTurbolink(userProfileUrl)
                }
            } else {
                unlockExclusives()
            }
        }

        adapter.setOnMoreButtonTap {
            // The access check waits until the user confirms the report in the dialog.
            showReportDialog(it)
        }

        adapter.setOnLockedTextImageTap {
            unlockExclusives()
        }
    }

    private fun scrollToPostIfNeeded() {
        val displayedPosts = adapter.posts
        val scrollToPostId = scrollToPostWithId

        when {
            // An empty list drops the pending target. A non-empty list without the post keeps it,
            // so a later update can still scroll: e.g. id 42 found at index 3 scrolls to 3 and
            // clears it.
            displayedPosts.isEmpty() -> scrollToPostWithId = null
            scrollToPostId != null -> {
                val scrollToIndex = displayedPosts.indexOfFirst {
                    it.id == scrollToPostId
                }
                if (scrollToIndex != -1) {
                    feedView.scrollToPosition(scrollToIndex)
                    scrollToPostWithId = null
                }
            }
        }
    }

    private fun showUnlockUsingCodeScreen() {
        val modalFragment = ModalDialogFragment()
        val contentFragment = UnlockExclusivesFragment()
        modalFragment.setContentFragment(contentFragment)
        contentFragment.setOnClose { modalFragment.dismiss() }
        // After a successful unlock the active feed reloads, so posts that were locked show up
        // unlocked.
        contentFragment.setOnFinish {
            modalFragment.dismiss()
            masterViewModel.activeFeed.value?.loadPosts()
        }

        modalFragment.show(fragmentManager?.beginTransaction(), "UnlockExclusivesFragment")
    }

    private fun showUnlockUsingInAppScreen() {
        val mainActivity = activity as? MainActivity ?: return
        val inAppManager = InAppPurchasesManager(App.billingClientManager)
        // The activity is held weakly, so the purchase flow does not keep it alive.
        IAPFlowManager(WeakReference(mainActivity), inAppManager).start()
    }

    private fun showUnlockMembershipUsingWebStore() {
        MembershipWebStoreFlowManger(this, App.userRepository, App.appConfigurationRepository).start()
    }

    private fun unlockExclusives() {
        val subscriptionMethod =  AppConfig.uiConfig.subscriptionMethod
        // The first true flag wins, in this order: code, in-app purchase, web store. If no flag is
        // set, nothing opens.
        when {
            subscriptionMethod.code -> {
                showUnlockUsingCodeScreen()
            }
            subscriptionMethod.iap -> {
                showUnlockUsingInAppScreen()
            }
            subscriptionMethod.webStore -> {
                showUnlockMembershipUsingWebStore()
            }
        }
    }

    private fun showLivestreamScreen(videoLink: String, commentsLink: String, usernamesLink: String) {
        val mainActivity = activity as? MainActivity ?: return
        mainActivity.openLivestream(videoLink, commentsLink, usernamesLink)
    }

    private fun playVideo(videoLink: String) {
        val intent = Intent(activity, ExoPlayerActivity::class.java)
        // The player reads the video URL from the "link" extra.
        intent.putExtra("link", videoLink)
        startActivity(intent)
    }

    private fun showReportDialog(postId: Int) {
        val builder = AlertDialog.Builder(context)

        builder.setMessage("Let us know if this post is inappropriate")
            .setPositiveButton("Report post") { _, _ ->
                if (canProceedPostUserAction(UpdatesViewModel.UserAction.REPORT_POST, postId))
                    masterViewModel.activeFeed.value?.reportPost(postId)
                else unlockExclusives()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun canProceedToCreateNewPost(): Boolean {
        return masterViewModel.canProceedToCreateNewPost()
    }

    private fun canProceedPostUserAction(action: UpdatesViewModel.UserAction, postId: Int): Boolean {
        // With no active feed, every post action counts as denied and leads to the unlock flow.
        val activeFeed = masterViewModel.activeFeed.value ?: return false
        return activeFeed.canProceedUserAction(action, postId)
    }

    private fun displayError(error: String) {
        // Any error already on screen is replaced, so only the newest message shows.
        networkErrorDialog?.dismiss()
        networkErrorDialog = AlertDialog.Builder(context).create()
        networkErrorDialog?.setMessage(error)
        networkErrorDialog?.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, _ ->
            dialog.dismiss()
            // Clears the error on both the child feed and the master, so re-attaching observers
            // later does not show the same error again.
            masterViewModel.activeFeed.value?.dismissErrorMessage()
            masterViewModel.dismissError()
        }
        networkErrorDialog?.show()
        // Scrolls the loading cell out of view, since a failed load leaves it with no further
        // progress.
        feedView.scrollToHideLoadingCellIfVisisble()
    }

    //region view model factory methods

    private fun createViewModelForCommunityBoard(): MasterUpdatesViewModel {
        // categories are left at the factory's default
        val factory = MasterUpdatesViewModelFactory(userRepository = App.userRepository)
        // Scoped to the parent fragment under a fixed key, so the view model outlives this
        // fragment's recreation and is shared by any fragment under the same parent. A parent
        // fragment is required.
        val viewModelProvider = ViewModelProviders.of(parentFragment!!, factory)
        return viewModelProvider.get("CommunityBoard", MasterUpdatesViewModel::class.java)
    }

    private fun createViewModelForUpdatesFeed() : MasterUpdatesViewModel {
        val categories = mutableListOf<FeedCategory>()
        val baseUrl = AppConfig.apiBaseUrl + "/api/posts?size=10&feed_type=artist_updates"
        // A single unnamed category, so the updates feed has one source, fetched ten posts per
        // page.
        categories.add(FeedCategory("", baseUrl ))

        val factory = MasterUpdatesViewModelFactory(categories, App.userRepository)
        val viewModelProvider = ViewModelProviders.of(parentFragment!!, factory)
        return viewModelProvider.get("UpdatesFeed", MasterUpdatesViewModel::class.java)
    }

    //endregion
}
