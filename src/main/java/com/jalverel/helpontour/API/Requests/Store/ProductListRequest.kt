/*
 * Fetches a product list from a URL chosen by the caller. execute builds a Retrofit service from
 * the held NetworkService, issues a GET to that URL, takes the products list out of the
 * ProductListResponse, and passes it or the ApiError to the Completion through executeSolidus.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class ProductListRequest : ProductListRequestInterface {

    var networkService: NetworkService

    constructor() {
        networkService = NetworkService.getInstance()
    }

    override fun execute(url: String, completion: ProductListRequestInterface.Completion) {
        val service = networkService.buildService().create(ProductListRequest.ProductsService::class.java)
        executeSolidus(
                service.retreive(url),
                { data -> completion.success(data?.products) },
                { error -> completion.failure(error) }
        )
    }


    interface ProductsService {

        @GET
        fun retreive(@Url url: String) : Call<ProductListResponse>
    }

}
