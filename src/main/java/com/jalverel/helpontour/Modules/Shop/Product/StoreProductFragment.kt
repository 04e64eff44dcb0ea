/*
 * Backs the product detail screen with the app-wide product and cart repositories and reads the
 * product id from the navigation arguments. Its toolbar shows a cart button that opens a checkout
 * dialog. A shared CheckoutDataProvider is set before the dialog is created and cleared again when
 * the order is cancelled or finished.
 */
package com.jalverel.helpontour.Modules.Shop.Product

import androidx.navigation.Navigation
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.CartButtonView
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.CheckoutDataProvider
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.Abstract.AbstractProductFragment
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.CheckoutBaseFragment
import com.jalverel.helpontour.R

open class StoreProductFragment : AbstractProductFragment() {
    override val productsRepository: ProductRepository
        get() = App.productsRepository

    override val cartRepository: CartRepository
        get() = App.cartRepository

    override val productId: Int
        get() {
            // arguments!! throws if the fragment was created without an argument bundle.
            val args = StoreProductFragmentArgs.fromBundle(arguments!!)
            return args.productId
        }

    override fun updateToolbar() {
        // If the host is not a MainActivity, the toolbar is left as it is.
        val activity = activity as? MainActivity ?: return
        activity.resetToolbarState()
        activity.setToolbarRightIcon(
                CartButtonView(activity).withCartRepository(cartRepository)
        ) { openCart() }
    }

    /**
     * Non-null only while a checkout dialog is open, so it also works as the guard against opening
     * a second one.
     */
    private var checkoutFragment: CheckoutBaseFragment? = null
    private fun openCart() {
        // Repeated taps on the cart button while checkout is open do nothing.
        if (checkoutFragment != null) return

        FragmentDataProvider.currentCheckoutDataProvider = CheckoutDataProvider(cartRepository, productsRepository)

        checkoutFragment = CheckoutBaseFragment()
        checkoutFragment?.onCancelOrder = {
            checkoutFragment?.dismiss()
            checkoutFragment = null
            FragmentDataProvider.currentCheckoutDataProvider = null
        }
        checkoutFragment?.onOrderFinished = {
            checkoutFragment?.dismiss()
            checkoutFragment = null
            try {
                // view!! throws if the fragment's view is already gone. That error is caught along
                // with navigation errors, so the provider below is still cleared.
                val navController = Navigation.findNavController(view!!)
                // Passing false pops back to store_dest and keeps that destination on the stack.
                navController.popBackStack(R.id.store_dest, false)
            } catch (ex: Exception) {
                // Navigation failures are ignored
            }
            FragmentDataProvider.currentCheckoutDataProvider = null
        }
        checkoutFragment?.show(activity?.supportFragmentManager?.beginTransaction(), "Checkout")
    }
}
