/*
 * Fetches the artist's tour from api/tour and passes the parsed Tour to the Completion from
 * TourRequestInterface. The Tour is null for an empty body. Failures arrive as the ApiError that
 * execute maps them to.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Tour
import com.jalverel.helpontour.Modules.Tours.TourRequestInterface
import retrofit2.Call
import retrofit2.http.GET

/**
 * The artist's tour with all its events.
 */
class TourRequest : TourRequestInterface {
    var networkService: NetworkService = NetworkService.instance

    override fun execute(completion: TourRequestInterface.Completion) =
        networkService.buildService()
            .create(TourService::class.java)
            .retrieve()
            .execute({ completion.success(it) }, { completion.failure(it) })

    interface TourService {
        @GET("api/tour")
        fun retrieve(): Call<Tour>
    }
}
