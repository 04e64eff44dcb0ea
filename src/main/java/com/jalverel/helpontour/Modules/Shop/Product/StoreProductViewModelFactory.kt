/*
 * Lets ViewModelProvider build StoreProductViewModel with a product id and repositories, leaving
 * the order and line-item services at their defaults.
 */
package com.jalverel.helpontour.Modules.Shop.Product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository

class StoreProductViewModelFactory(
    private val productId: Int,
    private val productsRepository: ProductRepository,
    private val cartRepository: CartRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns StoreProductViewModel whatever modelClass is requested.
        @Suppress("UNCHECKED_CAST")
        return StoreProductViewModel(productId, productsRepository, cartRepository) as T
    }
}
