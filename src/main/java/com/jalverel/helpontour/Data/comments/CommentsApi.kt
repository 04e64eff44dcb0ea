package com.jalverel.helpontour.data.comments

import com.jalverel.helpontour.data.models.AuthorDTO
import com.jalverel.helpontour.data.models.CommentDTO

/**
 * A post's comments, their replies and the users one can mention. Each url is a whole address the
 * server sent (the chat's messages URL, a comment's replies URL, the next page's URL).
 */
interface CommentsApi {
    suspend fun getComments(url: String): CommentsPageDTO

    suspend fun getReplies(url: String): CommentsPageDTO

    suspend fun post(url: String, postCommentBodyDTO: PostCommentBodyDTO): CommentDTO

    suspend fun delete(commentId: Int)

    suspend fun getMentionAuthors(url: String, text: String): List<AuthorDTO>

    suspend fun getCounters(url: String): List<CounterDTO>
}
