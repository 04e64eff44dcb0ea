/*
 * Loads the states of one country from the store API and passes them to Completion. executeSolidus
 * maps failures through the store's error parser. StatesResponse unwraps the states key of the
 * answer.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import com.jalverel.helpontour.Models.State
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface StateListRequestInterface {
    interface Completion {
        fun success(states: List<State>?)
        fun failure(error: ApiError)
    }

    fun execute(countryId: Int, completion: Completion)
}

/**
 * The states of a country; an empty list means the country's addresses need none.
 */
class StateListRequest : StateListRequestInterface {
    /**
     * Can be replaced before execute.
     */
    var networkService: NetworkService = NetworkService.instance

    /**
     * Country 3 requests stores/api/countries/3/states. A missing body or key reaches success as
     * null, which differs from an empty list.
     */
    override fun execute(countryId: Int, completion: StateListRequestInterface.Completion) =
        networkService.buildService()
            .create(StatesService::class.java)
            .retrieve(countryId)
            .executeSolidus({ completion.success(it?.states) }, { completion.failure(it) })

    class StatesResponse(@SerializedName("states") val states: List<State>?)

    interface StatesService {
        @GET("stores/api/countries/{id}/states")
        fun retrieve(@Path("id") countryId: Int): Call<StatesResponse>
    }
}
