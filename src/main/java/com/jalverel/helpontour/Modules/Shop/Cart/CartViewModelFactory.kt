/*
 * Builds a CartViewModel with the given repository for every requested class; the unchecked cast
 * assumes callers only ask for CartViewModel.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CartRepository

class CartViewModelFactory(private val cartRepository: CartRepository) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CartViewModel(cartRepository) as T
    }
}
