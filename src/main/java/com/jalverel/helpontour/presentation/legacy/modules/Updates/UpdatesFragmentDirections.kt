/*
 * Builds the navigation directions for moving from the updates screen to each of its destinations.
 * Each companion factory returns one of two kinds of NavDirections. Actions that take no arguments
 * get an ActionOnlyNavDirections holding only the action id. Actions that take arguments get a
 * private data class that pairs a fixed action id with a Bundle built from its fields. Callers get
 * directions only through the companion and pass them to navigation. The Bundle keys must match
 * the argument names the destination reads.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R

/**
 * The private constructor stops anyone from creating an instance, so the companion factories are
 * the only entry point.
 */
class UpdatesFragmentDirections private constructor() {
    companion object {
        fun actionUpdatesFragmentToPublicProfileFragment(username: String, profileUrl: String):
        NavDirections = ActionUpdatesFragmentToPublicProfileFragment(username = username, profileUrl = profileUrl)

        /**
         * Only parentSection is required. The other arguments default to null, and those nulls
         * still reach the Bundle as keys that hold a null value, not as missing keys.
         */
        fun actionUpdatesFragmentToCommentsFragment(
            parentSection: String,
            postId: String? = null,
            commentId: String? = null,
            chatUrl: String? = null,
            usersToMentionUrl: String? = null
        ): NavDirections =
            ActionUpdatesFragmentToCommentsFragment(
                parentSection = parentSection,
                postId = postId,
                commentId = commentId,
                chatUrl = chatUrl,
                usersToMentionUrl = usersToMentionUrl
            )

        /**
         * Returns directions with an empty arguments Bundle, so the destination gets only the
         * action id.
         */
        fun actionUpdatesFragmentToMenuBottomSheetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_updatesFragment_to_menuBottomSheetFragment)

        fun actionUpdatesFragmentToModalWebBrowserFragment(url: String, title: String?): NavDirections =
            ActionUpdatesFragmentToModalWebBrowserFragment(url = url, title = title)

        /**
         * Calling this with no arguments still sends openFromBottom=false. The key is written
         * either way, so the destination never sees it missing.
         */
        fun actionUpdatesFragmentToProfileFragmentLegacy(openFromBottom: Boolean = false): NavDirections =
            ActionUpdatesFragmentToProfileFragmentLegacy(openFromBottom = openFromBottom)

        fun actionUpdatesFragmentToMembershipPurchaseFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_updatesFragment_to_membershipPurchaseFragment)

        /**
         * livestreamId and chatId are non-null Ints and always travel as int extras. Only
         * messagesUrl and liveStatusTitle may be null.
         */
        fun actionUpdatesFragmentToLivestreamFragment(
            playbackUrl: String,
            livestreamId: Int,
            chatId: Int,
            messagesUrl: String?,
            liveStatusTitle: String?
        ): NavDirections = ActionUpdatesFragmentToLivestreamFragment(
            playbackUrl = playbackUrl,
            livestreamId = livestreamId,
            chatId = chatId,
            messagesUrl = messagesUrl,
            liveStatusTitle = liveStatusTitle
        )

        fun actionUpdatesFragmentToProfileTurbolinksFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_updatesFragment_to_profileTurbolinksFragment)

        fun actionUpdatesFragmentToExoPlayerFragment(videoUrl: String): NavDirections =
            ActionUpdatesFragmentToExoPlayerFragment(videoUrl = videoUrl)

        fun actionUpdatesFragmentToAudioPlayerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_updatesFragment_to_audioPlayerFragment)
    }

    /**
     * As data classes, two directions built from equal arguments compare equal and share a hash
     * code.
     */
    private data class ActionUpdatesFragmentToPublicProfileFragment(
        val username: String,
        val profileUrl: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_publicProfileFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("username", this.username)
                result.putString("profileUrl", this.profileUrl)
                return result
            }
    }

    private data class ActionUpdatesFragmentToCommentsFragment(
        val parentSection: String,
        val postId: String? = null,
        val commentId: String? = null,
        val chatUrl: String? = null,
        val usersToMentionUrl: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_commentsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Bundle is a key-value map, so the order of these puts does not matter. A
                // null postId, commentId, chatUrl or usersToMentionUrl is stored as a present key
                // with a null value.
                result.putString("postId", this.postId)
                result.putString("commentId", this.commentId)
                result.putString("chatUrl", this.chatUrl)
                result.putString("usersToMentionUrl", this.usersToMentionUrl)
                result.putString("parentSection", this.parentSection)
                return result
            }
    }

    private data class ActionUpdatesFragmentToModalWebBrowserFragment(
        val url: String,
        val title: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_modalWebBrowserFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                // title may be null and is still written under "title". A reader that checks only
                // whether the key exists will find it even when no title was given.
                result.putString("title", this.title)
                return result
            }
    }

    private data class ActionUpdatesFragmentToProfileFragmentLegacy(
        val openFromBottom: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_profileFragmentLegacy

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // putBoolean stores a primitive, so the destination must read it as a boolean
                // under this exact key.
                result.putBoolean("openFromBottom", this.openFromBottom)
                return result
            }
    }

    private data class ActionUpdatesFragmentToLivestreamFragment(
        val playbackUrl: String,
        val livestreamId: Int,
        val chatId: Int,
        val messagesUrl: String?,
        val liveStatusTitle: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_livestreamFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("playbackUrl", this.playbackUrl)
                // For example, livestreamId 42 and chatId 7 produce int entries "livestreamId"=42
                // and "chatId"=7 next to the string entries.
                result.putInt("livestreamId", this.livestreamId)
                result.putInt("chatId", this.chatId)
                result.putString("messagesUrl", this.messagesUrl)
                result.putString("liveStatusTitle", this.liveStatusTitle)
                return result
            }
    }

    /**
     * This holds a single required string, so its Bundle always has exactly one entry, "videoUrl".
     */
    private data class ActionUpdatesFragmentToExoPlayerFragment(val videoUrl: String) : NavDirections {
        override val actionId: Int = R.id.action_updatesFragment_to_exoPlayerFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("videoUrl", this.videoUrl)
                return result
            }
    }
}
