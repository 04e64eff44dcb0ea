/*
 * Creates CheckoutBillingViewModel from the cart repository for any requested class, relying on
 * the caller to request that class.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CartRepository

class CheckoutBillingViewModelFactory(
    private val cartRepository: CartRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CheckoutBillingViewModel(cartRepository) as T
    }
}
