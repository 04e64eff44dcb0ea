/*
 * Loads the in-app purchase products from api/iap_products and passes the array to Completion. The
 * array can be null when the body is empty. ProductsRequestImpl creates the Retrofit service on
 * each call.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.IAPProduct
import retrofit2.Call
import retrofit2.http.GET

/**
 * The memberships the server sells through in-app purchase.
 */
interface ProductsRequest {
    interface Completion {
        fun success(products: Array<IAPProduct>?)
        fun failure(error: ApiError)
    }

    fun loadProducts(completion: Completion)
}

class ProductsRequestImpl : ProductsRequest {
    /**
     * Can be replaced before loadProducts; it defaults to the shared NetworkService instance.
     */
    var networkService: NetworkService = NetworkService.instance

    override fun loadProducts(completion: ProductsRequest.Completion) =
        networkService.buildService()
            .create(ProductsService::class.java)
            .retrieve()
            .execute({ completion.success(it) }, { completion.failure(it) })

    /**
     * The answer is parsed as a top-level JSON array.
     */
    interface ProductsService {
        @GET("api/iap_products")
        fun retrieve(): Call<Array<IAPProduct>>
    }
}
