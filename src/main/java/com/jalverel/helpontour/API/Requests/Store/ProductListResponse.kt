/*
 * Gson model for the product list reply; products stays null when the key is absent.
 */
package com.jalverel.helpontour.API.Requests.Store

import com.jalverel.helpontour.Models.Product
import com.google.gson.annotations.SerializedName

class ProductListResponse {

    @SerializedName("products")
    var products: List<Product>? = null

}
