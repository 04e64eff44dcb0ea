/*
 * Reports a comment, post or user by posting to api/reports, through the shared Retrofit client by
 * default. formatParams builds the common body shape. The methods differ only in the reportable
 * type and in which pair of Completion callbacks they call, and both error details and the
 * returned Message are dropped.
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

class PostReportRequestImpl: PostReportRequest {
    var networkService: NetworkService = NetworkService.instance

    /**
     * For example, formatParams(5, "Post") gives {"report": {"reportable_id": 5,
     * "reportable_type": "Post"}}, which is then turned into a request body.
     */
    private fun formatParams(id: Int, type: String) =
        mapOf("report" to mapOf("reportable_id" to id, "reportable_type" to type))

    /**
     * Comments are reported with reportable_type "Message", posts with "Post" and users with
     * "User"; all go to api/reports.
     */
    override fun reportComment(commentId: Int, completion: PostReportRequest.Completion) = networkService
        .buildService()
        .create(Service::class.java)
        .post(formatParams(commentId, "Message").toRequestBody())
        .execute(
            { completion.postReportCommentSuccess() },
            { completion.postReportCommentFailure() }
        )

    /**
     * Calls postReportPostSuccess or postReportPostFailure, and never the comment or user
     * callbacks.
     */
    override fun reportPost(postId: Int, completion: PostReportRequest.Completion) = networkService
        .buildService()
        .create(Service::class.java)
        .post(formatParams(postId, "Post").toRequestBody())
        .execute(
            { completion.postReportPostSuccess() },
            { completion.postReportPostFailure() }
        )

    /**
     * Only the user callbacks, postReportUserSuccess and postReportUserFailure, are called here.
     */
    override fun reportUser(userId: Int, completion: PostReportRequest.Completion) = networkService
        .buildService()
        .create(Service::class.java)
        .post(formatParams(userId, "User").toRequestBody())
        .execute(
            { completion.postReportUserSuccess() },
            { completion.postReportUserFailure() }
        )

    private interface Service {
        @POST("api/reports")
        fun post(@Body body: RequestBody): Call<Message>
    }
}
