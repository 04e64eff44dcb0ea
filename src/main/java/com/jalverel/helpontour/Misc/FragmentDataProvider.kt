package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository

/**
 * The cart and products that the checkout screens work on, as the shop or join screen that
 * opened the checkout left them.
 */
class CheckoutDataProvider(val cartRepository: CartRepository, val productsRepository: ProductRepository)

/**
 * Hands data to fragments that the navigation graph creates without arguments. It lives only as
 * long as the process.
 */
object FragmentDataProvider {
    var currentCheckoutDataProvider: CheckoutDataProvider? = null
}
