/*
 * Builds CheckoutBillingAddressViewModel with the given cart repository, whatever class is
 * requested; the caller must ask for that class for the cast to hold.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CartRepository

class CheckoutBillingAddressViewModelFactory(
    private val cartRepository: CartRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CheckoutBillingAddressViewModel(cartRepository) as T
    }
}
