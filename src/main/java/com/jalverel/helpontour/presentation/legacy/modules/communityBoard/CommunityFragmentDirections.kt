/*
 * Builds the navigation actions that leave the community board, each pairing a navigation-graph
 * action id with a Bundle of the destination's arguments for NavController.navigate. Actions with
 * arguments use the private Action data class, and those without use ActionOnlyNavDirections,
 * whose arguments are empty. The private constructor leaves the companion functions as the only
 * way to get these actions.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.models.FeedSection

/**
 * The community board's actions; argument keys are those the destinations read (the same as the
 * updates feed's).
 */
class CommunityFragmentDirections private constructor() {
    companion object {
        fun actionCommunityFragmentToExoPlayerFragment(videoUrl: String): NavDirections =
            Action(R.id.action_communityFragment_to_exoPlayerFragment, Bundle().apply { putString("videoUrl", videoUrl) })

        /**
         * The keys here match what PostComposerFragmentArgs.fromBundle reads. The sections travel
         * as a Parcelable array, which needs FeedSection to be Parcelable.
         */
        fun actionCommunityFragmentToPostComposerFragment(categoriesToPost: Array<FeedSection>, selectedSectionId: Int): NavDirections =
            Action(R.id.action_communityFragment_to_postComposerFragment, Bundle().apply {
                putParcelableArray("categoriesToPost", categoriesToPost)
                putInt("selectedSectionId", selectedSectionId)
            })

        fun actionCommunityFragmentToCommentsFragment(
            parentSection: String,
            messagesUrl: String? = null,
            usersToMentionUrl: String? = null
        ): NavDirections = Action(R.id.action_communityFragment_to_commentsFragment, Bundle().apply {
            // postId and commentId are written as explicit nulls, so the keys exist in the Bundle
            // but hold no value. messagesUrl goes under the key "chatUrl", not under its parameter
            // name.
            putString("postId", null)
            putString("commentId", null)
            putString("chatUrl", messagesUrl)
            putString("usersToMentionUrl", usersToMentionUrl)
            putString("parentSection", parentSection)
        })

        fun actionCommunityFragmentToModalWebBrowserFragment(url: String, title: String?): NavDirections =
            Action(R.id.action_communityFragment_to_modalWebBrowserFragment, Bundle().apply {
                putString("url", url)
                putString("title", title)
            })

        fun actionCommunityFragmentToPublicProfileFragment(username: String, profileUrl: String): NavDirections =
            Action(R.id.action_communityFragment_to_publicProfileFragment, Bundle().apply {
                putString("username", username)
                putString("profileUrl", profileUrl)
            })

        /**
         * With no arguments, only the action id is carried.
         */
        fun actionCommunityFragmentToMembershipPurchaseFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_communityFragment_to_membershipPurchaseFragment)

        fun actionCommunityFragmentToMenuBottomSheetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_communityFragment_to_menuBottomSheetFragment)
    }

    /** An action with its arguments; its text names both, e.g. in the log of a screen not in the graph yet. */
    private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
