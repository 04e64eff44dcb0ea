/*
 * Builds StoreProductsViewModel from the product repository and URL extractor passed into the
 * factory's constructor.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.Misc.ProductsUrlExtractor

class StoreProductsViewModelFactory(private val productsRepository: ProductRepository,
                                    private val productsUrlExtractor: ProductsUrlExtractor) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever modelClass is asked for, this returns a StoreProductsViewModel and casts it to
        // the requested type.
        return StoreProductsViewModel(productsRepository, productsUrlExtractor = productsUrlExtractor) as T
    }
}
