/*
 * Gives the updates feed its concrete screen by answering UpdatesBaseFragment's overridable hooks
 * with feed arguments, the current livestream and navigation requests. Each navigate method wraps
 * a UpdatesFragmentDirections destination in a NavigationCommand and sends it through navigator.
 * When the artist tab bar has a livestream, the fragment observes a livestream repository from
 * onCreate and keeps it waiting only between onResume and onPause.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.os.Bundle

import androidx.navigation.fragment.navArgs

import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.data.models.LivestreamDTO
import com.jalverel.helpontour.domain.core.models.ChatDomain
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsParentSection
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationUtils
import com.jalverel.helpontour.presentation.legacy.modules.livestream.CurrentLivestreamLegacyRepository

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment through Hilt_UpdatesFragment, which takes UpdatesBaseFragment as its
 * superclass. handleLoggingUseCase, featureFlagsProvider and navigator, used below, are inherited
 * from that chain.
 */
@AndroidEntryPoint(UpdatesBaseFragment::class)
class UpdatesFragment : Hilt_UpdatesFragment() {

    private val args: UpdatesFragmentArgs by navArgs()

    /**
     * The repository is lazy, so it is built on first use rather than when the fragment is
     * constructed. One instance serves the lifecycle methods and getCurrentLivestream.
     */
    private val currentLivestreamRepository: CurrentLivestreamLegacyRepository by lazy {
        CurrentLivestreamLegacyRepository(10000L, handleLoggingUseCase, featureFlagsProvider)
    }

    /**
     * Returns whatever livestream the repository holds, which may be null. Reading it creates the
     * repository even when the tab bar has no livestream.
     */
    override fun getCurrentLivestream(): LivestreamDTO? = currentLivestreamRepository.livestream

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added once per fragment instance here rather than in onResume, so coming
        // back to the screen does not add it again.
        if (ArtistConfig.shared.tabbar.hasLivestream()) {
            currentLivestreamRepository.addObserver(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // Waiting starts on each resume and is paired with the stop in onPause under the same
        // tab-bar check, so the repository waits only while the screen is in the foreground.
        if (ArtistConfig.shared.tabbar.hasLivestream()) {
            currentLivestreamRepository.startWaitingForLivestream()
        }
    }

    override fun onPause() {
        super.onPause()
        if (ArtistConfig.shared.tabbar.hasLivestream()) {
            currentLivestreamRepository.stopWaitingForLivestream()
        }
    }

    /**
     * This route uses the bottom-slide animation, as the Turbolinks profile and livestream routes
     * also do. The other routes pass no animation.
     */
    override fun navigateToProfileFragmentLegacy() {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToProfileFragmentLegacy(true),
                NavigationUtils.slideBottomScreenAnimation()
            )
        )
    }

    override fun navigateToProfileTurbolinksFragment() {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToProfileTurbolinksFragment(),
                NavigationUtils.slideBottomScreenAnimation()
            )
        )
    }

    /**
     * Tags the comments screen with the UPDATES section and forwards the chat's messages URL and
     * mention-users URL.
     */
    override fun navigateToCommentsFragment(chat: ChatDomain) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToCommentsFragment(
                    CommentsParentSection.UPDATES.section,
                    chatUrl = chat.messagesUrl,
                    usersToMentionUrl = chat.usersToMentionUrl,
                )
            )
        )
    }

    override fun navigateToMenuBottomSheetFragment() {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToMenuBottomSheetFragment()
            )
        )
    }

    override fun navigateToModalWebBrowser(url: String) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToModalWebBrowserFragment(url, null)
            )
        )
    }

    override fun navigateToPublicProfile(username: String, url: String) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToPublicProfileFragment(
                    username = username,
                    profileUrl = url
                )
            )
        )
    }

    /**
     * postId text becomes an Int. For example, "42" gives 42, while a missing or non-numeric value
     * such as "abc" gives null instead of throwing.
     */
    override fun getUpdateFragmentArgs(): UpdatesBaseFragmentArgs {
        return UpdatesBaseFragmentArgs(UpdatesBaseFragment.FeedType.UPDATES, args.postId?.toIntOrNull())
    }

    override fun navigateToMembershipPurchaseFragment() {
        navigator.navigate(
            NavigationCommand.ToDirection(UpdatesFragmentDirections.actionUpdatesFragmentToMembershipPurchaseFragment())
        )
    }

    override fun navigateToPostComposerFragment(sections: List<FeedSection>, selectedSection: Int) {
    }

    override fun navigateToExoPlayerFragment(link: String) {
        navigator.navigate(
            NavigationCommand.ToDirection(UpdatesFragmentDirections.actionUpdatesFragmentToExoPlayerFragment(link))
        )
    }

    /**
     * Every livestream field is forwarded by name, and messagesUrl and liveStatusTitle may be
     * null.
     */
    override fun navigateToLivestreamFragment(
        livestreamId: Int,
        chatId: Int,
        playbackUrl: String,
        messagesUrl: String?,
        liveStatusTitle: String?
    ) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                UpdatesFragmentDirections.actionUpdatesFragmentToLivestreamFragment(
                    livestreamId = livestreamId,
                    chatId = chatId,
                    playbackUrl = playbackUrl,
                    messagesUrl = messagesUrl,
                    liveStatusTitle = liveStatusTitle
                ),
                NavigationUtils.slideBottomScreenAnimation()
            )
        )
    }

    override fun navigateToAudioPlayerFragment() {
        navigator.navigate(
            NavigationCommand.ToDirection(UpdatesFragmentDirections.actionUpdatesFragmentToAudioPlayerFragment())
        )
    }
}
