package com.jalverel.helpontour.domain.comment

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

/**
 * Each call emits one result; failures arrive as Error values.
 */
interface CommentsRepository {
    fun getComments(url: String): Flow<DomainResponse<CommentsPage, ApiError>>

    /** Every reply to a comment, oldest first, from all the pages of its replies URL. */
    fun getReplies(url: String): Flow<DomainResponse<List<CommentItem.Reply>, ApiError>>

    /**
     * A comment answering replyToCommentId comes back as a Reply, any other as a Comment.
     */
    fun sendComment(url: String, text: String, replyToCommentId: Int?): Flow<DomainResponse<CommentItem, ApiError>>

    fun deleteComment(commentId: Int): Flow<CompleteResponse<ApiError>>

    fun getUsersToMention(url: String, query: String): Flow<DomainResponse<List<String>, ApiError>>
}
