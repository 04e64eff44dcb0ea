/*
 * Wraps the comments API in flows of domain responses: comment pages, all replies to a comment,
 * sending, deleting and mention lookups. Each flow is cold, calls the API once collected and emits
 * one Success or one Error made by toApiError. File-private mappers turn DTOs into CommentItem and
 * PostDomain. They drop comments that lack an author or body and keep only links that fit inside
 * the text. They also format dates in the default locale.
 */
package com.jalverel.helpontour.data.comments

import com.jalverel.helpontour.core.extensions.toApiError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.models.CommentDTO
import com.jalverel.helpontour.data.models.PostDTO
import com.jalverel.helpontour.data.models.toApiDate
import com.jalverel.helpontour.domain.comment.CommentBody
import com.jalverel.helpontour.domain.comment.CommentItem
import com.jalverel.helpontour.domain.comment.CommentUrl
import com.jalverel.helpontour.domain.comment.CommentsPage
import com.jalverel.helpontour.domain.comment.CommentsRepository
import com.jalverel.helpontour.domain.core.CompleteResponse
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.core.models.Like
import com.jalverel.helpontour.domain.core.models.PostDomain
import com.jalverel.helpontour.domain.core.models.PostMediaDomain
import com.jalverel.helpontour.domain.core.models.toDomain
import java.text.DateFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class CommentsRepositoryImpl(
    private val commentsApi: CommentsApi
) : CommentsRepository {

    override fun getComments(url: String) = response { commentsApi.getComments(url).toDomain() }

    override fun getReplies(url: String) = response {
        val replies = mutableListOf<CommentItem.Reply>()
        var pageUrl: String? = url
        // Follows nextPageUrl until a page has none, so the caller gets every reply in one list.
        // If any page fails, the replies gathered so far are discarded and only the Error is
        // emitted.
        while (pageUrl != null) {
            val page = commentsApi.getReplies(pageUrl)
            replies += page.comments.mapNotNull { it.toDomain(isReply = true) as CommentItem.Reply? }
            pageUrl = page.nextPageUrl
        }
        replies.toList()
    }

    override fun sendComment(url: String, text: String, replyToCommentId: Int?) = response<CommentItem> {
        val comment = commentsApi.post(url, PostCommentBodyDTO(PostCommentBodyDTO.Message(text, replyToCommentId)))
        // Whether the result is a reply follows replyToCommentId. If the returned comment lacks an
        // author or body, the !! throws inside the flow, and the caller receives an Error.
        comment.toDomain(isReply = replyToCommentId != null)!!
    }

    override fun deleteComment(commentId: Int): Flow<CompleteResponse<ApiError>> = flow<CompleteResponse<ApiError>> {
        commentsApi.delete(commentId)
        emit(CompleteResponse.Success)
    }.catch { emit(CompleteResponse.Error(it.toApiError())) }

    /**
     * Authors without a username are left out of the suggestions.
     */
    override fun getUsersToMention(url: String, query: String) =
        response { commentsApi.getMentionAuthors(url, query).mapNotNull { it.username } }

    /**
     * One Success with what block returns, or one Error with the ApiError it failed with.
     */
    private fun <R> response(block: suspend () -> R): Flow<DomainResponse<R, ApiError>> =
        flow<DomainResponse<R, ApiError>> { emit(DomainResponse.Success(block())) }
            .catch { emit(DomainResponse.Error(it.toApiError())) }
}

/**
 * A page of replies carries no post, so post maps to null. Top-level entries that lack an author
 * or body are dropped.
 */
private fun CommentsPageDTO.toDomain() = CommentsPage(
    post = post?.toDomain(),
    comments = comments.mapNotNull { it.toDomain(isReply = false) as CommentItem.Comment? },
    nextPageUrl = nextPageUrl
)

/**
 * Null for a comment without author or body. Links with no place in the text are dropped; a
 * mention's username is its text without the "@".
 */
private fun CommentDTO.toDomain(isReply: Boolean): CommentItem? {
    val author = author?.toDomain() ?: return null
    val text = body ?: return null
    // Formatted as a medium date with a short time in the default locale. When toApiDate yields
    // null, the date is an empty string.
    val date = sentAt.toApiDate()?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) }.orEmpty()
    val links = urls.orEmpty().mapNotNull { link ->
        val url = link.url ?: return@mapNotNull null
        val start = link.start ?: return@mapNotNull null
        val end = start + (link.length ?: return@mapNotNull null)
        if (start < 0 || end > text.length) return@mapNotNull null
        // For example, in "hi @ana" a link with start 3 and length 4 gives end 7. substring(3, 7)
        // is then "@ana", so the mention's username is "ana".
        if (link.isMention == true) CommentUrl.Mention(url, start, end, text.substring(start, end).removePrefix("@"))
        else CommentUrl.ExternalLink(url, start, end)
    }
    // Plain Text is used when no link survived, even if the DTO listed some.
    val commentBody = if (links.isEmpty()) CommentBody.Text(text) else CommentBody.TextWithLinks(text, links)
    // A reply carries no replies count or URL, while a comment's missing count becomes 0.
    return if (isReply) CommentItem.Reply(id, author, date, commentBody)
    else CommentItem.Comment(id, author, date, commentBody, repliesCount ?: 0, repliesUrl)
}

/**
 * Each image is a page; a video shows as its post's first image (or a blank 16:9 page) and plays
 * from videoUrl. Images without a size are square.
 */
private fun PostDTO.toDomain(): PostDomain {
    val media = images.orEmpty().mapIndexed { index, image ->
        val width = (image.imageWidth ?: 1).toFloat()
        val height = (image.imageHeight ?: 1).toFloat()
        // Only the first image becomes the video's page. With videoUrl and three images, the pages
        // are Video, Image, Image. With neither images nor video, the list is empty.
        val video = videoUrl.takeIf { index == 0 }
        if (video != null) PostMediaDomain.Video(image.imageUrl.orEmpty(), width, height, video)
        else PostMediaDomain.Image(image.imageUrl.orEmpty(), width, height)
    }.ifEmpty { listOfNotNull(videoUrl?.let { PostMediaDomain.Video("", 16f, 9f, it) }) }
    // Post dates show the day only, unlike comment dates, which include the time.
    return PostDomain(
        id = id,
        like = Like(likesCount, likeId),
        isFeatured = featured,
        postMediaDomainList = media,
        author = author?.toDomain(),
        body = body.orEmpty(),
        date = createdAt.toApiDate()?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }.orEmpty()
    )
}
