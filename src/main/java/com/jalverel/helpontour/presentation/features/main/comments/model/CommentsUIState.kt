package com.jalverel.helpontour.presentation.features.main.comments.model

import androidx.annotation.StringRes
import androidx.compose.ui.text.input.TextFieldValue
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.UIText
import com.jalverel.helpontour.core.UiState
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.comment.CommentsPage
import com.jalverel.helpontour.domain.configuration.postWithComments.CommentsConfigUI
import com.jalverel.helpontour.domain.core.models.Like
import com.jalverel.helpontour.domain.core.models.PostDomain
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig

/**
 * The comments screen: the post, the comments loaded so far (null until the first page arrives),
 * the comment being written and whom it answers, the names offered for the mention being typed,
 * and the overlay (loading or an alert of type CommentsAlert).
 */
data class CommentsUIState(
    val toolbarTitle: HelpOnTourToolbarConfig,
    val configuration: CommentsConfigUI,
    val postUI: PostDomain = PostDomain(id = 0, like = Like.default, isFeatured = false, postMediaDomainList = emptyList()),
    val commentsPage: CommentsPage? = null,
    val commentToReply: CommentToReply? = null,
    val usersToMention: List<String> = emptyList(),
    val commentText: TextFieldValue = TextFieldValue(),
    val isRefreshing: Boolean = false,
    val nextPageLoading: Boolean = false,
    val scrollToPosition: Int? = null,
    val uiState: UiState = UiState.Loading
)

/**
 * The comment that the one being written answers.
 */
data class CommentToReply(val commentId: Int, val authorName: String)

sealed class CommentsAlert {
    data class CommentsMessageAlert(val message: UIText) : CommentsAlert()
    data class OtherUsersCommentMoreOptions(val commentItem: CommentItem) : CommentsAlert()
    data class OwnUserCommentMoreOptions(val commentItem: CommentItem) : CommentsAlert()
}

/**
 * What one can do with another user's comment, in the order the options are listed.
 */
enum class OtherUsersCommentMoreOptions(@StringRes val textResId: Int) {
    ReportComment(R.string.comments_report_comment),
    BlockUser(R.string.comments_block_user),
    ReportUser(R.string.comments_report_user)
}
