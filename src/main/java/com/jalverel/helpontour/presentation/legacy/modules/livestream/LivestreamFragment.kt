/*
 * Runs a livestream screen with a video player, a paged comment list with a text input, a
 * join-request button and live, viewer-count and ended indicators, all driven by a
 * LivestreamViewModel through LivestreamViewAction values. onCreate opens an ActionCable messages
 * subscription for the chat, builds the view model from navigation arguments and injected use
 * cases, resets it, attaches observers and starts message observation. onCreateView builds the
 * Anko view and forwards user input to the view model. Lifecycle callbacks map onto actions:
 * resume reloads history and then resumes, and pause pauses. Destroy releases the player, drops
 * the subscription and clears the keep-screen-on flag.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.legacy.InMemoryMessagesStore
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomApiImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomRepositoryImpl
import com.jalverel.helpontour.domain.fanlivestream.CancelJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.fanlivestream.JoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLatestJoinLivestreamRequestUseCase
import com.jalverel.helpontour.domain.livestream.GetLivestreamParticipantInfoUseCase
import com.jalverel.helpontour.domain.livestream.RemoveLivestreamEventsSubscriptionUseCase
import com.jalverel.helpontour.domain.livestream.SubscribeToLivestreamEventsUseCase
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCaseImpl
import com.jalverel.helpontour.domain.websocket.ActionCableManagerLegacy
import com.jalverel.helpontour.domain.websocket.ConnectToActionCableWebSocketUseCase
import com.jalverel.helpontour.domain.websocket.DisconnectFromActionCableWebSocketUseCase
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import com.jalverel.helpontour.presentation.legacy.misc.RecyclerViewCellVisibilityManager
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.permissions.ArePermissionsGrantedUseCase
import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsUseCase
import com.vinted.actioncable.client.kotlin.Subscription
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * The generated Hilt base injects the lateinit fields below when the fragment attaches, so they
 * are already set when onCreate and the lazy use case read them.
 */
@AndroidEntryPoint(Fragment::class)
class LivestreamFragment : Hilt_LivestreamFragment() {

    /**
     * The arguments are read from the fragment's bundle on first access; onCreate force-unwraps
     * messagesUrl, so navigating here without it throws.
     */
    private val args by navArgs<LivestreamFragmentArgs>()

    @Inject
    lateinit var actionCableManagerLegacy: ActionCableManagerLegacy

    @Inject
    lateinit var localPreferencesDataSource: LocalPreferencesDataSource

    /**
     * This is built on its first read, which is the factory call in onCreate. It needs
     * localPreferencesDataSource, pendingActionRepository, navigator and dispatcherProvider to be
     * injected by then, and it throws if both the fragment context and App.context are null.
     */
    private val handleApiServerBusyErrorUseCase by lazy {
        HandleApiServerBusyErrorUseCaseImpl(
            GetWaitingRoomInfoUseCaseImpl(
                WaitingRoomRepositoryImpl(
                    WaitingRoomApiImpl(localPreferencesDataSource)
                )
            ),
            BaseDeepLinkBuilder((context ?: App.context)!!),
            pendingActionRepository,
            navigator,
            dispatcherProvider
        )
    }

    @Inject
    lateinit var handleLoggingUseCase: HandleLoggingUseCase

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var connectToActionCableWebSocketUseCase: ConnectToActionCableWebSocketUseCase

    @Inject
    lateinit var disconnectFromActionCableWebSocketUseCase: DisconnectFromActionCableWebSocketUseCase

    @Inject
    lateinit var joinLivestreamRequestUseCase: JoinLivestreamRequestUseCase

    @Inject
    lateinit var cancelJoinLivestreamRequestUseCase: CancelJoinLivestreamRequestUseCase

    @Inject
    lateinit var subscribeToLivestreamEventsUseCase: SubscribeToLivestreamEventsUseCase

    @Inject
    lateinit var removeLivestreamEventsSubscriptionUseCase: RemoveLivestreamEventsSubscriptionUseCase

    @Inject
    lateinit var getLatestJoinLivestreamRequestUseCase: GetLatestJoinLivestreamRequestUseCase

    @Inject
    lateinit var getLivestreamParticipantInfoUseCase: GetLivestreamParticipantInfoUseCase

    @Inject
    lateinit var pendingActionRepository: PendingActionRepository

    @Inject
    lateinit var arePermissionsGrantedUseCase: ArePermissionsGrantedUseCase

    @Inject
    lateinit var askForPermissionsUseCase: AskForPermissionsUseCase

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var featureFlagsProvider: FeatureFlagsProvider

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    /**
     * This is assigned in onCreate, and every lifecycle callback and view listener after that
     * calls into it.
     */
    internal lateinit var viewModel: LivestreamViewModel
    /**
     * The subscription is nullable so that onDestroy removes it only if it was created.
     */
    private var subscription: Subscription? = null
    /**
     * The adapter belongs to the fragment rather than the view, so its items survive view
     * recreation and it is reattached to each new recycler view.
     */
    private val adapter: LivestreamCommentsAdapter =
        LivestreamCommentsAdapter()
    /**
     * Each onCreateView replaces this view, and the view-model lambdas and observers always act on
     * the current one through safe calls.
     */
    private var livestreamFragmentView: LivestreamFragmentView? = null
    private lateinit var cellVisibilityManager: RecyclerViewCellVisibilityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The socket subscription for args.chatId is opened before the view model exists.
        subscription = subscribeToSockets()

        // If the view model store already holds a LivestreamViewModel, ViewModelProviders returns
        // it and this factory, along with its fresh InMemoryMessagesStore, is not used. The user
        // id is null when App.userRepository has no user.
        val factory = LivestreamViewModelFactory(
            Uri.parse(args.playbackUrl),
            args.livestreamId,
            args.chatId,
            args.messagesUrl!!,
            InMemoryMessagesStore(),
            App.userRepository.user?.id,
            actionCableManagerLegacy,
            handleLoggingUseCase,
            handleApiServerBusyErrorUseCase,
            pendingActionRepository,
            arePermissionsGrantedUseCase,
            joinLivestreamRequestUseCase,
            cancelJoinLivestreamRequestUseCase,
            getLatestJoinLivestreamRequestUseCase,
            subscribeToLivestreamEventsUseCase,
            removeLivestreamEventsSubscriptionUseCase,
            getLivestreamParticipantInfoUseCase,
            connectToActionCableWebSocketUseCase,
            disconnectFromActionCableWebSocketUseCase,
            navigator,
            featureFlagsProvider,
            resourcesProvider,
            dispatcherProvider,
        )
        viewModel = ViewModelProviders.of(this, factory).get(LivestreamViewModel::class.java)
        // On every onCreate the state is reset first, then observers are attached, and only after
        // that does message observation start.
        viewModel.executeAction(LivestreamViewAction.ResetState)
        addObservers()
        viewModel.executeAction(LivestreamViewAction.StartToObserveMessageChanges)

        // The screen stays awake from creation until onDestroy clears the same flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This signals the view model once the Anko view returned by onCreateView has been
        // attached.
        viewModel.executeAction(LivestreamViewAction.ViewCreated)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only here and when the view is rebuilt, not in onDestroyView.
        livestreamFragmentView?.player?.release() //release player
        // Removing the subscription from the shared consumer stops chat messages arriving for this
        // fragment.
        subscription?.let {
            actionCableManagerLegacy.consumer.subscriptions.remove(it)
        }
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // On every resume, including the first one after creation, history is reloaded before
        // playback resumes.
        viewModel.executeAction(LivestreamViewAction.ReloadHistory)
        viewModel.executeAction(LivestreamViewAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        // Pause is sent whenever the fragment leaves the foreground.
        viewModel.executeAction(LivestreamViewAction.Pause)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Anko component that builds the livestream screen
        val context = object : AnkoComponent<LivestreamFragment> {
            // This builds a LivestreamFragmentView from the Anko context, with the fragment as
            // owner and no attachment to a parent.
            override fun createView(ui: AnkoContext<LivestreamFragment>): LivestreamFragmentView =
                LivestreamFragmentView(ui.ctx)
        }
        // The player of any previous view is released before the view is rebuilt while the
        // fragment stays alive.
        livestreamFragmentView?.player?.release()
        livestreamFragmentView =
            context.createView(
                AnkoContext.create(
                    inflater.context,
                    this,
                    false
                )
            )
        livestreamFragmentView?.commentsView?.recyclerView?.adapter = adapter
        // The weak reference keeps the visibility manager from holding a discarded recycler view
        // in memory.
        val cellVisibilityWeakReference = WeakReference(livestreamFragmentView?.commentsView?.recyclerView)
        cellVisibilityManager = RecyclerViewCellVisibilityManager(
            cellVisibilityWeakReference
        )
        // The list pages endlessly: the loading cell exists only while
        // isNextPageActivityIndicatorVisible is true, and each time it is displayed the next page
        // is requested.
        cellVisibilityManager.setOnCellDisplayed {
            if (adapter.isLoadingCell(it)) {
                viewModel.executeAction(LivestreamViewAction.LoadNextPage)
            }
        }
        livestreamFragmentView?.commentsView?.setOnInputTextChanged {
            viewModel.executeAction(LivestreamViewAction.InputTextChanged(it))
        }
        livestreamFragmentView?.commentsView?.setOnInputTextChanged {
            viewModel.executeAction(LivestreamViewAction.InputTextChanged(it))
        }
        livestreamFragmentView?.commentsView?.setOnSend {
            viewModel.executeAction(LivestreamViewAction.SendMessage)
        }
        // The close button navigates back without sending an action to the view model.
        livestreamFragmentView?.onClose = {
            navigator.navigate(NavigationCommand.Back)
        }
        livestreamFragmentView?.onJoinClick = {
            viewModel.executeAction(LivestreamViewAction.JoinRequestToggleButtonClick)
        }
        // When the argument is null, the badge falls back to the fixed "Live Now" text.
        livestreamFragmentView?.setLiveBadgeText(args.liveStatusTitle ?: "Live Now")

        return livestreamFragmentView
    }

    /**
     * Observers use the fragment itself as lifecycle owner and are added once, in onCreate. They
     * therefore stay registered across view recreation and write to whichever view is current.
     */
    private fun addObservers() {
        viewModel.getPlayer = {
            livestreamFragmentView?.player
        }
        // A null list is shown as empty, and every change refreshes the whole adapter.
        viewModel.comments.observe(this) {
            adapter.setItems(it ?: listOf())
            adapter.notifyDataSetChanged()
        }
        // A null value hides the loading cell, which also stops the paging trigger in
        // onCreateView.
        viewModel.isNextPageActivityIndicatorVisible.observe(this) {
            adapter.setDisplayLoadingCell(it ?: false)
            adapter.notifyDataSetChanged()
        }
        viewModel.isProgressBarVisible.observe(this) { isVisible ->
            livestreamFragmentView?.updateProgressBarVisibility(isVisible)
        }
        viewModel.isPauseMessageVisible.observe(this) { isVisible ->
            if (isVisible) {
                // The pause text is fixed, and passing null to updateErrorMessage clears it.
                livestreamFragmentView?.updateErrorMessage("Live stream paused.")
            } else {
                livestreamFragmentView?.updateErrorMessage(null)
            }
        }
        // Once the stream has ended, the ended view is shown, the join button is hidden and the
        // keyboard is closed.
        viewModel.isLivestreamEnded.observe(this) { isEnded ->
            livestreamFragmentView?.updateEndedViewVisibility(isEnded)
            livestreamFragmentView?.setJoinButtonVisibility(isVisible = !isEnded)
            if (isEnded == true) {
                Utils.hideKeyboard(context, livestreamFragmentView?.commentsView?.inputEditText)
            }
        }
        viewModel.alertError.observe(this) { error ->
            error?.let {
                // Any non-null error opens a dialog whose callback navigates back, leaving the
                // screen.
                Utils.displayDialog(requireContext(), error) {
                    navigator.navigate(NavigationCommand.Back)
                }
            }
        }
        // A null value leaves the send button enabled.
        viewModel.isSendButtonEnabled.observe(this) { isEnabled ->
            livestreamFragmentView?.commentsView?.setSendButtonEnabled(isEnabled ?: true)
        }
        // A null value leaves text input enabled.
        viewModel.isTextInputEnabled.observe(this) { isEnabled ->
            livestreamFragmentView?.commentsView?.setInputTextEnabled(isEnabled ?: true)
        }
        viewModel.replaceInputValue = { string, cursorOffset ->
            livestreamFragmentView?.commentsView?.replaceInputTextValue(string, cursorOffset)
        }
        // The newest comment sits at position 0 in this list, so scrolling there reveals it.
        viewModel.scrollToLastComment = {
            livestreamFragmentView?.commentsView?.recyclerView?.scrollToPosition(0)
        }
        // A null count is displayed as 0.
        viewModel.viewersCount.observe(this) { viewersCount ->
            livestreamFragmentView?.updateViewersCount(viewersCount ?: 0)
        }
        viewModel.joinOrCancelRequestLoading.observe(this) { isLoading ->
            livestreamFragmentView?.joinButtonLoading(isLoading)
        }
        viewModel.joinRequestId.observe(this) {
            // This passes true when there is no join request id and false once a request exists.
            livestreamFragmentView?.setJoinLivestreamRequestButton(it == null)
        }
        viewModel.isJoinButtonVisible.observe(this) { isVisible ->
            livestreamFragmentView?.setJoinButtonVisibility(isVisible ?: false)
        }
        // A permission request is skipped if the fragment has no activity. The callback handed to
        // askForPermissionsUseCase re-sends the join toggle click so the join flow runs again.
        viewModel.askForPermissions.observe(this) { permissionsData ->
            activity?.let {
                askForPermissionsUseCase.invoke(it, permissionsData.permissions, {
                    viewModel.executeAction(LivestreamViewAction.JoinRequestToggleButtonClick)
                })
            }
        }
    }

    /**
     * The subscription comes from the legacy manager for this chat, and onDestroy removes it from
     * actionCableManagerLegacy.consumer.
     */
    private fun subscribeToSockets(): Subscription = actionCableManagerLegacy.createMessagesSubscriptionLegacy(
        args.chatId
    )
}
