/*
 * Retrofit endpoint for sign-in: a GET to api/users/me with caller-supplied headers, decoded as a
 * User.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface SignInService {
    @GET("api/users/me")
    fun signIn(
        @HeaderMap authorizationHeader: Map<String, String>
    ): Call<User>
}
