/*
 * Blocks a user by posting a JSON block object to api/blocks and reports the outcome through the
 * Completion callbacks. The response body is ignored, so success carries no data.
 * BlockUserRequestImpl builds the Retrofit service from networkService on every call, and failures
 * arrive as the ApiError that execute maps them to.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Blocks a user: the blocker no longer sees that user's posts and messages. */
interface BlockUserRequest {
    fun execute(userId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}

class BlockUserRequestImpl : BlockUserRequest {

    /**
     * Can be replaced before execute; it defaults to the shared NetworkService.
     */
    var networkService: NetworkService = NetworkService.getInstance()

    /** Blocking user 7 sends {"block": {"blocked_user_id": 7}}. */
    override fun execute(userId: Int, completion: BlockUserRequest.Completion) {
        networkService.buildService().create(Service::class.java)
            .post(mapOf("block" to mapOf("blocked_user_id" to userId)).toRequestBody())
            .execute({ completion.success() }, { completion.failure(it) })
    }

    /**
     * Declared as Call<Unit> because only whether the post succeeded is used.
     */
    private interface Service {
        @POST("api/blocks")
        fun post(@Body body: RequestBody): Call<Unit>
    }
}
