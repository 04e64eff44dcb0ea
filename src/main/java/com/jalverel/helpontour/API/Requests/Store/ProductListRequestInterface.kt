/*
 * Contract for loading products from a URL, reporting either a product list, which may be null, or
 * an ApiError.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Product

interface ProductListRequestInterface {

    interface Completion {
        fun success(products: List<Product>?)
        fun failure(error: ApiError)
    }

    fun execute(url: String, completion: Completion)

}
