/*
 * Fetches the artist's settings with one GET and hands the parsed body to success, or the mapped
 * ApiError to failure. A fresh Retrofit service is created from networkService on every execute. A
 * response without a body reaches success as null.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ArtistSettings
import retrofit2.Call
import retrofit2.http.GET

interface ArtistSettingsRequestInterface {
    interface Completion {
        fun success(settings: ArtistSettings?)
        fun failure(error: ApiError)
    }

    fun execute(completion: Completion)
}

/**
 * Loads the artist's store settings (where the shop's and the join products are listed).
 */
class ArtistSettingsRequest : ArtistSettingsRequestInterface {
    /**
     * Public and mutable, so another NetworkService can be put in before execute; it defaults to
     * the shared instance.
     */
    var networkService: NetworkService = NetworkService.instance

    override fun execute(completion: ArtistSettingsRequestInterface.Completion) =
        networkService.buildService()
            .create(ArtistSettingsService::class.java)
            .retrieve()
            .execute({ completion.success(it) }, { completion.failure(it) })

    interface ArtistSettingsService {
        @GET("api/artist_settings")
        fun retrieve(): Call<ArtistSettings>
    }
}
