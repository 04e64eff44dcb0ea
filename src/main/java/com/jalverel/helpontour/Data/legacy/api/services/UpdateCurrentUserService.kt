/*
 * Two update overloads share one Retrofit call to api/users/me, built through NetworkService and
 * run with the execute extension. The one-argument form fills in no-op callbacks.
 */
package com.jalverel.helpontour.data.legacy.api.services

import com.jalverel.helpontour.App
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import com.jalverel.helpontour.data.models.UserDTO
import javax.inject.Inject
import retrofit2.Call
import retrofit2.http.GET

/**
 * Fetches the signed-in user again and stores it in App.userRepository before onSuccess runs.
 */
class UpdateCurrentUserService @Inject constructor() {

    private interface Service {
        @GET("api/users/me")
        fun get(): Call<UserDTO>
    }

    /**
     * A null onSuccess becomes an empty lambda, and any failure is ignored.
     */
    fun update(onSuccess: ((UserDTO?) -> Unit)? = null) = update(onSuccess ?: {}, {})

    fun update(onSuccess: (UserDTO?) -> Unit, onFailure: (ApiError) -> Unit) =
        NetworkService.getService(Service::class.java).get().execute({ user ->
            user?.let { App.userRepository.user = it }
            // Runs even when the body is null; the repository then keeps its previous user.
            onSuccess(user)
        }, onFailure)
}
