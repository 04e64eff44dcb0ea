/*
 * Keeps the shop list state as LiveData: product UI models, a loading flag and an error message.
 * reset maps whatever the repository currently holds into UI models, and it runs at construction
 * so cached products appear at once. reload first fetches artist settings and asks the URL
 * extractor for a product list URL. It then fetches the products, stores them in the repository
 * and calls reset; when there is no URL it re-emits the cached data instead. A failure at either
 * step ends loading and publishes the error description until dismissError clears it.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ArtistSettingsRequest
import com.jalverel.helpontour.API.ArtistSettingsRequestInterface
import com.jalverel.helpontour.API.Requests.Store.ProductListRequest
import com.jalverel.helpontour.API.Requests.Store.ProductListRequestInterface
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.Extensions.getImageUrls
import com.jalverel.helpontour.Extensions.getProductPriceRange
import com.jalverel.helpontour.Misc.ProductsUrlExtractor
import com.jalverel.helpontour.Misc.StoreProductsUrlExtractor
import com.jalverel.helpontour.Models.ArtistSettings
import com.jalverel.helpontour.Models.Product

class StoreProductsViewModel(
    private val productsRepository: ProductRepository,
    private val productsRequest: ProductListRequestInterface = ProductListRequest(),
    private val artistSettingsRequest: ArtistSettingsRequestInterface = ArtistSettingsRequest(),
    private val productsUrlExtractor: ProductsUrlExtractor = StoreProductsUrlExtractor()
) : ViewModel() {
    /**
     * Unlike loading and error this is exposed as mutable. Its order matches the repository order,
     * which idForPosition relies on.
     */
    val products: MutableLiveData<List<StoreProductUIModel>> = MutableLiveData()

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _error: MutableLiveData<String> = MutableLiveData()
    val error: LiveData<String>
        get() = _error

    init {
        reset()
    }

    fun reset() {
        // Product ids are not carried into the UI models, so idForPosition reads the repository
        // again.
        val localProducts = productsRepository.getProducts().map {
            StoreProductUIModel(
                title = it.name,
                imageURLs = it.getImageUrls(),
                price = it.getProductPriceRange(),
                description = it.description
            )
        }
        // Uses LiveData setValue, so it must run on the main thread.
        products.value = localProducts
    }

    fun reload() {
        // Shows the spinner only when there is nothing to display. With 3 cached products loading
        // stays false and the refresh happens silently; a null list counts as 0.
        _loading.value = (products.value?.size ?: 0) == 0

        // A local function so the product request runs only after settings produce a URL.
        fun loadProducts(url: String) = productsRequest.execute(
            url,
            completion = object: ProductListRequestInterface.Completion {
                override fun success(products: List<Product>?) {
                    _loading.value = false

                    // A null response is stored as an empty list, which replaces any cached
                    // products.
                    productsRepository.setProducts(products?.toList() ?: listOf())
                    reset()
                }

                override fun failure(error: ApiError) {
                    _loading.value = false
                    _error.value = error.description
                }
            })

        artistSettingsRequest.execute(
            completion = object: ArtistSettingsRequestInterface.Completion {
                override fun success(settings: ArtistSettings?) {
                    val url = productsUrlExtractor.getUrlForSettings(settings)
                    // A null URL means there is no product source, so the cached list is shown
                    // again without a product request.
                    if (null != url) {
                        loadProducts(url)
                    } else {
                        _loading.value = false
                        reset()
                    }
                }

                override fun failure(error: ApiError) {
                    _loading.value = false
                    _error.value = error.description
                }
            })
    }

    /**
     * Null clears the message, so observers should treat null as no error.
     */
    fun dismissError() {
        _error.value = null
    }

    fun idForPosition(position: Int): Int? {
        val localProducts = productsRepository.getProducts()

        // Out-of-range positions return null; with 2 stored products, position 2 gives null.
        return if (position in 0 until localProducts.size) {
            localProducts[position].id
        } else null
    }
}
