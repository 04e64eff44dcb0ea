/*
 * Loads the store's country list with a GET on the store API and passes it to a Completion.
 * executeSolidus maps failures through the store API's own error parser, getSolidusApiError. The
 * answer wraps the list in a countries key, which CountriesResponse unwraps.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import com.jalverel.helpontour.Models.Country
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET

interface CountryListRequestInterface {
    interface Completion {
        fun success(countries: List<Country>?)
        fun failure(error: ApiError)
    }

    fun execute(completion: Completion)
}

/**
 * The countries the store ships to.
 */
class CountryListRequest : CountryListRequestInterface {
    var networkService: NetworkService = NetworkService.instance

    /**
     * A missing body and a missing countries key both reach success as null, not failure.
     */
    override fun execute(completion: CountryListRequestInterface.Completion) =
        networkService.buildService()
            .create(CountriesService::class.java)
            .retrieve()
            .executeSolidus({ completion.success(it?.countries) }, { completion.failure(it) })

    class CountriesResponse(@SerializedName("countries") val countries: List<Country>?)

    interface CountriesService {
        @GET("stores/api/countries")
        fun retrieve(): Call<CountriesResponse>
    }
}
