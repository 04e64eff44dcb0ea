/*
 * Sends a new board post as a multipart POST to api/posts, using the service from
 * NetworkService.getService. Every part is optional, and Retrofit leaves a null part out of the
 * request. The outcome reaches the Completion on the main thread through execute; success ignores
 * the empty Unit body, and failure passes the mapped ApiError on unchanged.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Posts to a board section: the text, and the image's bytes (JPEG or GIF) when one was picked.
 */
interface CreatePostRequest {
    fun execute(comment: String?, image: ByteArray?, postCategoryId: Int?, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }
}

class CreatePostRequestImpl : CreatePostRequest {

    override fun execute(comment: String?, image: ByteArray?, postCategoryId: Int?, completion: CreatePostRequest.Completion) {
        // Text parts are sent as text/plain. The category id becomes its decimal string, so 7 is
        // sent as "7" in post[section_id].
        val text = "text/plain".toMediaType()
        NetworkService.getService(Service::class.java).create(
            comment?.toRequestBody(text),
            postCategoryId?.toString()?.toRequestBody(text),
            image?.let { MultipartBody.Part.createFormData("post[image]", "image", it.toRequestBody("image/*".toMediaType())) }
        ).execute({ completion.success() }, completion::failure)
    }

    private interface Service {
        @Multipart
        @POST("api/posts")
        fun create(
            @Part("post[body]") body: RequestBody?,
            @Part("post[section_id]") sectionId: RequestBody?,
            @Part image: MultipartBody.Part?
        ): Call<Unit>
    }
}
