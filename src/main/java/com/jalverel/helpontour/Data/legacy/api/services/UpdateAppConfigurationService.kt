/*
 * Builds the private Retrofit interface through NetworkService, runs its call with the execute
 * extension and writes the answer into the injected repository. Nothing is returned to the caller,
 * so update is fire-and-forget.
 */
package com.jalverel.helpontour.data.legacy.api.services

import com.jalverel.helpontour.Data.AppConfigurationRepository
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.data.legacy.api.NetworkService
import com.jalverel.helpontour.data.legacy.api.execute
import retrofit2.Call
import retrofit2.http.GET

/**
 * Fetches the app configuration and keeps it in the repository; a failure keeps the last one.
 */
class UpdateAppConfigurationService(private val appConfigurationRepository: AppConfigurationRepository) {

    private interface Service {
        @GET("api/app_configuration")
        fun get(): Call<AppConfiguration>
    }

    /**
     * A null body leaves the repository unchanged, and the empty failure callback drops the error.
     */
    fun update() = NetworkService.getService(Service::class.java).get().execute(
        { configuration -> configuration?.let { appConfigurationRepository.appConfiguration = it } },
        { }
    )
}
