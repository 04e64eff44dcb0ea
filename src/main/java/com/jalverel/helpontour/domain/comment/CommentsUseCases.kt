/*
 * Wraps each CommentsRepository call in an invokable use case interface and an Impl that passes
 * its arguments on unchanged and returns the repository's flow as it is. No use case adds state,
 * caching or error handling, so callers get exactly the results and errors the repository emits.
 * Each Impl takes the repository through its constructor, so callers depend only on the interfaces
 * while one repository serves all five.
 */
package com.jalverel.helpontour.domain.comment

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import kotlinx.coroutines.flow.Flow

/** The first page of a chat's comments (its messages URL) or a further page (a page's next URL). */
interface GetCommentsUseCase {
    operator fun invoke(url: String): Flow<DomainResponse<CommentsPage, ApiError>>
}

class GetCommentsUseCaseImpl(private val commentsRepository: CommentsRepository) : GetCommentsUseCase {
    override fun invoke(url: String) = commentsRepository.getComments(url)
}

/** The replies to a comment, from its replies URL. */
interface GetCommentRepliesUseCase {
    operator fun invoke(url: String): Flow<DomainResponse<List<CommentItem.Reply>, ApiError>>
}

class GetCommentRepliesUseCaseImpl(private val commentsRepository: CommentsRepository) : GetCommentRepliesUseCase {
    override fun invoke(url: String) = commentsRepository.getReplies(url)
}

interface SendCommentUseCase {
    /**
     * A null replyToCommentId posts a top-level comment, which the repository returns as a Comment
     * rather than a Reply.
     */
    operator fun invoke(url: String, text: String, replyToCommentId: Int?): Flow<DomainResponse<CommentItem, ApiError>>
}

class SendCommentUseCaseImpl(private val commentsRepository: CommentsRepository) : SendCommentUseCase {
    override fun invoke(url: String, text: String, replyToCommentId: Int?) =
        commentsRepository.sendComment(url, text, replyToCommentId)
}

interface DeleteCommentUseCase {
    operator fun invoke(commentId: Int): Flow<CompleteResponse<ApiError>>
}

class DeleteCommentUseCaseImpl(private val commentsRepository: CommentsRepository) : DeleteCommentUseCase {
    /**
     * The result carries no data, only completion or an ApiError.
     */
    override fun invoke(commentId: Int) = commentsRepository.deleteComment(commentId)
}

/** The usernames starting with query, from the chat's usernames URL. */
interface GetUsersToMentionUseCase {
    operator fun invoke(url: String, query: String): Flow<DomainResponse<List<String>, ApiError>>
}

class GetUsersToMentionUseCaseImpl(private val commentsRepository: CommentsRepository) : GetUsersToMentionUseCase {
    /**
     * The query is forwarded as it is; this layer neither trims it nor checks whether it is empty.
     */
    override fun invoke(url: String, query: String) = commentsRepository.getUsersToMention(url, query)
}
