/*
 * Lets a ViewModelProvider create the review-order view model with the cart and user repositories
 * passed in.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.UserRepository

class CheckoutReviewOrderViewModelFactory(
    private val cartRepository: CartRepository,
    private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass, so whatever class is requested, the result is this view model cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CheckoutReviewOrderViewModel(cartRepository, userRepository) as T
    }
}
