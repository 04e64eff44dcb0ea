/*
 * Posts a chat message to a link supplied by the caller, through the shared Retrofit client by
 * default, and signals only success or failure. The Message returned by the server and any error
 * detail are dropped.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Message
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class PostMessageRequestImpl: PostMessageRequest {
    var networkService: NetworkService = NetworkService.instance

    override fun execute(link: String, text: String, replyToMessageId: Int?, completion: PostMessageRequest.Completion) {
        // reply_to_message_id is added only when it is non-null: text "hi" with reply 7 gives
        // {"message": {"body": "hi", "reply_to_message_id": 7}}.
        networkService
            .buildService()
            .create(Service::class.java)
            .post(
                link,
                mapOf("message" to mapOf<String, Any>("body" to text)
                    .let { if (replyToMessageId != null) it.plus("reply_to_message_id" to replyToMessageId) else it }
                ).toRequestBody()
            ).execute(
                { completion.postMessageSuccess() },
                { completion.postMessageFailure() }
            )
    }

    private interface Service {
        @POST
        fun post(@Url url: String, @Body body: RequestBody): Call<Message>
    }
}
