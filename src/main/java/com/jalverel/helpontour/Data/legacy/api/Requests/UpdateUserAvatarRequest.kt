/*
 * Uploads an avatar as a multipart PATCH to api/users/{id}/avatar through the network service's
 * provider. The answer goes to the shared user-update Completion on the main thread.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiUnknownError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.UserDTO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Uploads the image bytes (JPEG, PNG or GIF) as the user's avatar and answers the updated user.
 */
class UpdateUserAvatarRequest : UpdateUserAvatarRequestInterface {

    /**
     * Replaceable service; it defaults to NetworkService.instance.
     */
    var networkService = NetworkService.instance

    override fun execute(userId: Int, image: ByteArray, completion: UpdateUserRequestInterface.Completion) {
        val avatar = MultipartBody.Part.createFormData("avatar", "avatar", image.toRequestBody("image/*".toMediaType()))
        // A successful answer without a body is reported as ApiUnknownError, because success needs
        // a user.
        networkService.buildServiceProvider().create(Service::class.java)
            .update(userId, avatar)
            .execute({ user -> user?.let { completion.success(it) } ?: completion.failure(ApiUnknownError()) }, { completion.failure(it) })
    }

    private interface Service {
        @Multipart
        @PATCH("api/users/{id}/avatar")
        fun update(@Path("id") id: Int, @Part avatar: MultipartBody.Part): Call<UserDTO>
    }
}
