/*
 * Shows the community board by supplying the shared updates screen with its feed type and screen
 * routes. Each navigation request from that screen is handed to the navigator as a direction from
 * this screen's generated navigation graph. The Hilt annotation names UpdatesBaseFragment as the
 * class that the generated Hilt_CommunityFragment extends, so the feed logic lives there and this
 * class only answers its hooks.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard

import com.jalverel.helpontour.data.models.FeedSection
import com.jalverel.helpontour.data.models.LivestreamDTO
import com.jalverel.helpontour.domain.core.models.ChatDomain
import com.jalverel.helpontour.presentation.features.main.comments.model.CommentsParentSection
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragment
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesBaseFragmentArgs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(UpdatesBaseFragment::class)
class CommunityFragment : Hilt_CommunityFragment() {

    override fun navigateToAudioPlayerFragment() { }

    override fun navigateToExoPlayerFragment(link: String) {
        navigator.navigate(NavigationCommand.ToDirection(CommunityFragmentDirections.actionCommunityFragmentToExoPlayerFragment(link)))
    }

    override fun navigateToPostComposerFragment(sections: List<FeedSection>, selectedSection: Int) {
        // The list is turned into an array because the generated direction takes the sections as
        // an array argument, and selectedSection is passed through unchanged.
        navigator.navigate(NavigationCommand.ToDirection(CommunityFragmentDirections.actionCommunityFragmentToPostComposerFragment(sections.toTypedArray(), selectedSection)))
    }

    override fun navigateToLivestreamFragment(livestreamId: Int, chatId: Int, playbackUrl: String, messagesUrl: String?, liveStatusTitle: String?) { }

    override fun navigateToProfileTurbolinksFragment() { }

    override fun navigateToProfileFragmentLegacy() { }

    override fun navigateToCommentsFragment(chat: ChatDomain) {
        val messagesUrl = chat.messagesUrl
        val usersToMentionUrl = chat.usersToMentionUrl
        // Marks the comments as belonging to the board section, and passes the chat's two URLs by
        // name so each lands in its matching argument.
        val action = CommunityFragmentDirections.actionCommunityFragmentToCommentsFragment(CommentsParentSection.BOARD.section, messagesUrl = messagesUrl, usersToMentionUrl = usersToMentionUrl)
        navigator.navigate(NavigationCommand.ToDirection(action))
    }

    override fun navigateToModalWebBrowser(url: String) {
        val action = CommunityFragmentDirections.actionCommunityFragmentToModalWebBrowserFragment(url, null)
        navigator.navigate(NavigationCommand.ToDirection(action))
    }

    override fun navigateToPublicProfile(username: String, url: String) {
        navigator.navigate(NavigationCommand.ToDirection(CommunityFragmentDirections.actionCommunityFragmentToPublicProfileFragment(username, url)))
    }

    override fun navigateToMembershipPurchaseFragment() {
        navigator.navigate(NavigationCommand.ToDirection(CommunityFragmentDirections.actionCommunityFragmentToMembershipPurchaseFragment()))
    }

    override fun navigateToMenuBottomSheetFragment() {
        navigator.navigate(NavigationCommand.ToDirection(CommunityFragmentDirections.actionCommunityFragmentToMenuBottomSheetFragment()))
    }

    /**
     * Always asks for the community board feed. Bundle.getInt returns 0 when scrollToPositionId is
     * missing, so the position is null only when the fragment has no arguments at all.
     */
    override fun getUpdateFragmentArgs(): UpdatesBaseFragmentArgs =
        UpdatesBaseFragmentArgs(
            UpdatesBaseFragment.FeedType.COMMUNITY_BOARD,
            arguments?.getInt("scrollToPositionId")
        )

    /**
     * No livestream is tied to this feed, so the base class always gets null here.
     */
    override fun getCurrentLivestream(): LivestreamDTO? = null
}
