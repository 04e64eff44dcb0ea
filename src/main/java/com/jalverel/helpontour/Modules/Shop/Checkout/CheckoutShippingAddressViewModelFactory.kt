/*
 * Gives ViewModelProvider a CheckoutShippingAddressViewModel built from the supplied
 * CartRepository and its default order service, whatever model class is requested.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.CartRepository

class CheckoutShippingAddressViewModelFactory(
        private val cartRepository: CartRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CheckoutShippingAddressViewModel(cartRepository) as T
    }
}
