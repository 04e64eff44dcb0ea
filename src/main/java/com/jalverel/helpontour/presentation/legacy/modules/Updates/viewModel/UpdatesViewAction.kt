/*
 * Lists what a section's screen can ask of UpdatesViewModel: loading posts and taps on posts or
 * livestreams. Most post actions carry only the post id, and the view model finds the post among
 * the posts it has loaded.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.viewModel

import com.jalverel.helpontour.data.models.LivestreamDTO
import com.jalverel.helpontour.presentation.core.ViewAction

/**
 * What a feed section's screen asks its view model; post actions name the post by its id.
 */
sealed class UpdatesViewAction : ViewAction {
    /**
     * Only runs the base class's after-navigation handling.
     */
    data object Resume : UpdatesViewAction()
    data class LoadPosts(val forceShowActivityIndicator: Boolean) : UpdatesViewAction()
    /**
     * Ignored while a load is running or when the last page came back short.
     */
    data object LoadNextPortion : UpdatesViewAction()
    /**
     * mediaIndex picks an entry in the post's media list. An index out of range means there is no
     * video to play.
     */
    data class ItemClick(val postId: Int, val mediaIndex: Int) : UpdatesViewAction()
    data class LikeClick(val postId: Int) : UpdatesViewAction()
    data class CommentButtonClick(val postId: Int) : UpdatesViewAction()
    data object CreateNewPostClick : UpdatesViewAction()
    data class PostProfileClick(val postId: Int) : UpdatesViewAction()
    /**
     * Whether the post is the user's own is decided by the screen and chooses which options are
     * offered.
     */
    data class MoreButtonClick(val postId: Int, val postIsOwnedByUser: Boolean) : UpdatesViewAction()
    data class LockedTextImageClick(val postId: Int) : UpdatesViewAction()
    data class DeletePostClick(val postId: Int) : UpdatesViewAction()
    data class ReportPostClick(val postId: Int) : UpdatesViewAction()
    data class BlockAuthorOfPostClick(val postId: Int) : UpdatesViewAction()
    data class ReportAuthorOfPostClick(val postId: Int) : UpdatesViewAction()
    data object NavigateToSignup : UpdatesViewAction()
    /**
     * Nullable: a missing livestream, chat or playback URL makes the action do nothing.
     */
    data class WatchLivestream(val livestream: LivestreamDTO?) : UpdatesViewAction()
    data object LivestreamServerBusyError : UpdatesViewAction()
}
