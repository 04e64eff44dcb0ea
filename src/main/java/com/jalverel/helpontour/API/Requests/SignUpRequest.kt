/*
 * Registers a new account by POSTing the user's details to api/users and forwarding the decoded
 * User, possibly null, to the completion. The JSON body is built with the project's toRequestBody
 * extension on a nested map. A fresh service is created on every call from the reassignable
 * networkService.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.User
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class SignUpRequest : SignUpRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(username: String, email: String, password: String, countryCode: String, postalCode: String, completion: SignUpRequestInterface.Completion) {
        // Shape is {"user":{"email","password","country_code","username","postal_code"}}, so all
        // five values go inside the "user" object.
        val requestBody = mapOf(
        "user" to mapOf(
            "email" to email,
            "password" to password,
            "country_code" to countryCode,
            "username" to username,
            "postal_code" to postalCode
        )).toRequestBody()
        val call = networkService.buildService()
            .create(SignUpRequest.SignUpService::class.java)
            .execute(requestBody)
        execute(call, { completion.success(it) }, { completion.failure(it) })
    }

    interface SignUpService {
        @POST("api/users")
        fun execute(
            @Body body: RequestBody
        ): Call<User>
    }
}
