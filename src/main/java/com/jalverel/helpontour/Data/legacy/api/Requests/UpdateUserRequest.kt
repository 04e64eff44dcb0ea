/*
 * Updates a user's attributes with a PATCH to api/users/{id} and returns the updated UserDTO. The
 * service comes from buildServiceProvider. Attributes with null values are dropped before the body
 * is built, so only the given fields are sent. A successful response with no body is turned into
 * ApiUnknownError, which means success always receives a non-null user.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

import com.jalverel.helpontour.data.legacy.api.ApiUnknownError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

class UpdateUserRequest : UpdateUserRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(userId: Int, attributes: Map<String, String?>, completion: UpdateUserRequestInterface.Completion) {
        val service = networkService.buildServiceProvider().create(
            UserUpdateService::class.java
        )
        // Null values are skipped, e.g. {"username":"a","postal_code":null} becomes
        // {"user":{"username":"a"}}, so a null leaves a field untouched instead of clearing it.
        val filteredAttributes: MutableMap<String, Any?> = mutableMapOf()
        attributes.forEach {
            if (it.value != null){
                filteredAttributes[it.key] = it.value
            }
        }
        val requestBody: RequestBody = mapOf(
            "user" to filteredAttributes
        ).toRequestBody()
        val call = service.update(userId, requestBody)

        // If the body is null, user?.let yields null and the elvis branch reports ApiUnknownError;
        // only a non-null UserDTO reaches success.
        call.execute({ user -> user?.let { completion.success(it) } ?: completion.failure(ApiUnknownError()) }, { completion.failure(it) })

    }
}

interface UserUpdateService {
    @PATCH("api/users/{id}")
    fun update(@Path("id") id: Int, @Body body: RequestBody): Call<UserDTO>
}
