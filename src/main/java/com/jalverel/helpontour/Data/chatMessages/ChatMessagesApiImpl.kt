/*
 * Implements the chat message API through a private Retrofit service that posts the body to the
 * full URL the caller gives, then passes the response to handleApi.
 */
package com.jalverel.helpontour.data.chatMessages

import com.jalverel.helpontour.core.extensions.handleApi
import com.jalverel.helpontour.data.legacy.api.NetworkService

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class ChatMessagesApiImpl : ChatMessagesApi {

    private interface Service {
        @POST
        suspend fun post(
            @Url url: String,
            @Body request: PostChatMessageBodyDTO,
        ): Response<Unit>
    }

    /**
     * Built lazily, on the first post.
     */
    private val service: Service by lazy { NetworkService.getService(Service::class.java) }

    override suspend fun post(url: String, postCommentBodyDTO: PostChatMessageBodyDTO) =
        service.post(url, postCommentBodyDTO).handleApi()

}
