/*
 * Shows the shop's product list on top of the shared products fragment base, and supplies the
 * app-wide product and cart repositories and a store URL extractor. updateToolbar gives the main
 * activity's toolbar a title and a cart button, and tapping that button opens a checkout dialog.
 * Selecting a product looks up its id through the view model and navigates to the product detail
 * destination. The open dialog is kept in a field so that a second tap does nothing, and a static
 * checkout data provider is set before the dialog opens and cleared when it is cancelled or
 * finished.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import androidx.navigation.Navigation
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.CartButtonView
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.CheckoutDataProvider
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Misc.StoreProductsUrlExtractor
import com.jalverel.helpontour.Modules.Abstract.AbstractProductsFragment
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.CheckoutBaseFragment
import com.jalverel.helpontour.R

class StoreProductsFragment: AbstractProductsFragment() {
    override val productsRepository: ProductRepository
        get() = App.productsRepository
    override val cartRepository: CartRepository
        get() = App.cartRepository
    /**
     * Each read builds a new extractor instance.
     */
    override val productsUrlExtractor: StoreProductsUrlExtractor
        get() = StoreProductsUrlExtractor()

    /**
     * Non-null only between openCart showing the dialog and one of its callbacks resetting it.
     */
    private var checkoutFragment: CheckoutBaseFragment? = null

    override fun updateToolbar() {
        // Leaves the toolbar untouched when the host is not MainActivity.
        val activity = activity as? MainActivity ?: return

        activity.apply {
            resetToolbarState()
            setTitle("Shop")
            setToolbarRightIcon(CartButtonView(activity).withCartRepository(cartRepository)) {
                openCart()
            }
        }
    }

    override fun onProductSelected(position: Int) {
        // Positions that do not map to a stored product are ignored.
        val id = viewModel.idForPosition(position) ?: return

        val controller = Navigation.findNavController(view!!)
        controller.navigate(StoreProductsFragmentDirections.ActionStoreDestToStoreProductDest(id))
    }

    private fun openCart() {
        // Stops repeated cart taps from stacking several checkout dialogs.
        if (null != checkoutFragment) return

        // Published before the dialog is shown, and reset to null by both callbacks below.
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
                val controller = Navigation.findNavController(view!!)
                // Pops back to store_dest and keeps it, so any product detail screens above the
                // list are removed after an order; exceptions are swallowed so the provider is
                // still cleared.
                controller.popBackStack(R.id.store_dest, false)
            } catch (exeption: Exception) { }
            FragmentDataProvider.currentCheckoutDataProvider = null
        }
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        checkoutFragment?.show(transaction, "Checkout")
    }
}
