/*
 * Lists everything the comments screen sends to CommentsViewModel.executeAction: lifecycle and
 * alert events, paging and scrolling, the comment box with its mentions and replies, and clicks on
 * comments, the post, users and links. Each type has a branch in the view model's exhaustive when,
 * so a new type needs a new branch there.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import androidx.compose.ui.text.input.TextFieldValue
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.comment.CommentUrl
import com.jalverel.helpontour.domain.core.models.Author
import com.jalverel.helpontour.domain.core.models.Like
import com.jalverel.helpontour.domain.core.models.PostMediaDomain
import com.jalverel.helpontour.presentation.core.ViewAction
import com.jalverel.helpontour.presentation.features.main.comments.model.OtherUsersCommentMoreOptions

sealed class CommentsViewAction : ViewAction {
    data object Resume : CommentsViewAction()
    data object AlertClosed : CommentsViewAction()
    data object RefreshPost : CommentsViewAction()
    data object GetCommentsNextPage : CommentsViewAction()
    /**
     * Sent once the list has scrolled to scrollToPosition, so the view model can clear it and the
     * scroll is not repeated.
     */
    data object ScrolledToPosition : CommentsViewAction()
    data class CommentTextChanged(val text: TextFieldValue) : CommentsViewAction()
    data class UserToMentionClick(val username: String) : CommentsViewAction()
    data object SendClick : CommentsViewAction()
    data class ReplyClick(val comment: CommentItem.Comment) : CommentsViewAction()
    data object CloseReplyClick : CommentsViewAction()
    data class ShowRepliesClick(val comment: CommentItem.Comment) : CommentsViewAction()
    data class MoreOptionsClick(val commentItem: CommentItem, val isOwnComment: Boolean) : CommentsViewAction()
    data class DeleteCommentItemClick(val commentItem: CommentItem) : CommentsViewAction()
    /**
     * The option picked in the other-user menu, together with the comment the menu was opened for.
     */
    data class OtherUsersCommentMoreOptionsClick(val option: OtherUsersCommentMoreOptions, val commentItem: CommentItem) : CommentsViewAction()
    data class PostLikeClick(val postId: Int, val like: Like) : CommentsViewAction()
    data class PostImageClick(val postMedia: PostMediaDomain) : CommentsViewAction()
    data class UserClick(val author: Author) : CommentsViewAction()
    data class LinkClick(val url: CommentUrl) : CommentsViewAction()
}
