/*
 * Implements CommentsApi by passing each call to a Retrofit service that NetworkService builds on
 * first use. Most requests take a URL the caller supplies through @Url, so this class does not
 * choose those endpoints. Only delete builds its own path, from the comment id. Each Retrofit
 * Response goes through handleApi, and that result is returned as the declared DTO type.
 */
package com.jalverel.helpontour.data.comments

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.models.AuthorDTO
import com.jalverel.helpontour.data.models.ChatMessageDTO
import com.jalverel.helpontour.data.models.CommentDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class CommentsApiImpl : CommentsApi {

    private interface Service {
        @GET
        suspend fun getCommentsLegacy(
            @Url url: String
        ): Response<List<ChatMessageDTO>>

        @GET
        suspend fun getComments(
            @Url url: String
        ): Response<CommentsPageDTO>

        @GET
        suspend fun getCounters(@Url url: String): Response<List<CounterDTO>>

        /**
         * The "query" parameter is nullable, and Retrofit omits a null query. getMentionAuthors
         * below always passes a non-null String.
         */
        @GET
        suspend fun getMentionAuthors(
            @Url url: String,
            @Query("query") text: String?
        ): Response<List<AuthorDTO>>

        @POST
        suspend fun post(
            @Url url: String,
            @Body request: PostCommentBodyDTO
        ): Response<CommentDTO>

        /**
         * The path is relative to the service's base URL, so id 42 requests api/messages/42.
         */
        @DELETE("api/messages/{id}")
        suspend fun delete(@Path("id") commentId: Int): Response<Unit>
    }

    /**
     * The service is created lazily, so it is built when the first request runs rather than when
     * this class is constructed.
     */
    private val service by lazy { commentsServiceProvider() }

    private fun commentsServiceProvider(): Service = NetworkService.getService(Service::class.java)

    override suspend fun getComments(url: String): CommentsPageDTO = service.getComments(url).handleApi()

    // Replies are served by the same endpoint as comments
    override suspend fun getReplies(url: String): CommentsPageDTO = service.getComments(url).handleApi()

    override suspend fun post(url: String, postCommentBodyDTO: PostCommentBodyDTO): CommentDTO = service.post(url, postCommentBodyDTO).handleApi()

    override suspend fun delete(commentId: Int) {
        // The Unit response still passes through handleApi, like every other call. Its result is
        // discarded.
        service.delete(commentId).handleApi()
    }

    override suspend fun getMentionAuthors(url: String, text: String): List<AuthorDTO> = service.getMentionAuthors(url, text).handleApi()

    override suspend fun getCounters(url: String): List<CounterDTO> = service.getCounters(url).handleApi()
}
