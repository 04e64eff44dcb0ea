package com.jalverel.helpontour.domain.comment

import com.jalverel.helpontour.domain.core.models.Author
import com.jalverel.helpontour.domain.core.models.PostDomain

/**
 * A comment of a post or a reply to one; date is already formatted for display.
 */
sealed class CommentItem {
    abstract val id: Int
    abstract val author: Author
    abstract val date: String
    abstract val body: CommentBody

    /**
     * A top-level comment. Its replies are loaded on demand from repliesUrl; repliesCount is how
     * many the server holds.
     */
    data class Comment(
        override val id: Int,
        override val author: Author,
        override val date: String,
        override val body: CommentBody,
        val repliesCount: Int,
        val repliesUrl: String?,
        val replies: List<Reply> = emptyList()
    ) : CommentItem()

    data class Reply(
        override val id: Int,
        override val author: Author,
        override val date: String,
        override val body: CommentBody
    ) : CommentItem()
}

/**
 * A comment's text, and the links in it when it has any.
 */
sealed class CommentBody {
    abstract val text: String

    data class Text(override val text: String) : CommentBody()

    data class TextWithLinks(override val text: String, val links: List<CommentUrl>) : CommentBody()
}

/**
 * A link inside a comment's text, from start (inclusive) to end (exclusive): a mentioned user or
 * a web address.
 */
sealed class CommentUrl {
    abstract val url: String
    abstract val start: Int
    abstract val end: Int

    data class Mention(override val url: String, override val start: Int, override val end: Int, val username: String) : CommentUrl()

    data class ExternalLink(override val url: String, override val start: Int, override val end: Int) : CommentUrl()
}

/**
 * A page of comments, newest first, with its post (null on a chat without one) and the address of
 * the next page (null on the last).
 */
data class CommentsPage(
    val post: PostDomain?,
    val comments: List<CommentItem.Comment>,
    val nextPageUrl: String?
) {
    /**
     * The page without the comments and replies that keep rejects.
     */
    fun filter(keep: (CommentItem) -> Boolean): CommentsPage =
        copy(comments = comments.filter(keep).map { it.copy(replies = it.replies.filter(keep)) })
}
