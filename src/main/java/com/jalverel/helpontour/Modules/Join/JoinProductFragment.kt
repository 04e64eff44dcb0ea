/*
 * Product detail screen for the Join flow. It reads the same product and cart repositories that
 * JoinProductsFragment keeps in its companion. When the view model reports the product as added to
 * the cart, it opens a checkout dialog instead of using the base handling. Cancelling clears the
 * cart's order and resets the view model. Finishing navigates to the store destination. Both paths
 * clear the global checkout provider and the presentation flag.
 */
package com.jalverel.helpontour.Modules.Join

import androidx.navigation.Navigation

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.CheckoutDataProvider
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.Abstract.AbstractProductFragment
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.CheckoutBaseFragment
import com.jalverel.helpontour.R

class JoinProductFragment : AbstractProductFragment()
{
	override val productsRepository: ProductRepository
		get() = JoinProductsFragment.productsRepository

	override val cartRepository: CartRepository
		get() = JoinProductsFragment.cartRepository

	/**
	 * Read from the navigation arguments each time it is accessed.
	 */
	override val productId: Int
		get() = JoinProductFragmentArgs.fromBundle(this@JoinProductFragment.arguments!!).productId

	override fun updateToolbar()
	{
		(this.activity as? MainActivity)?.let {
			it.resetToolbarState()
			it.setTitle("Join")
		}
	}

	override fun onAddedToCartValueChanged()
	{
		// Only an explicit true opens checkout. False or null go to the base behaviour.
		if (viewModel.addedToCart.value == true)
		{
			openCheckout()
		}
		else
		{
			super.onAddedToCartValueChanged()
		}
	}

	/**
	 * Guards against opening a second checkout dialog while one is already shown.
	 */
	private var isCartPresented = false

	private fun openCheckout()
	{
		if (isCartPresented) return
		isCartPresented = true
		// The provider is published globally before the dialog is created and is set back to null
		// in both callbacks.
		FragmentDataProvider.currentCheckoutDataProvider = CheckoutDataProvider(cartRepository, productsRepository)
		val fragment = CheckoutBaseFragment()
		// Clearing the order and resetting the view model lets the user add to the cart again from
		// this screen.
		fragment.onCancelOrder = {
			JoinProductsFragment.cartRepository.order = null
			fragment.dismiss()
			FragmentDataProvider.currentCheckoutDataProvider = null
			isCartPresented = false
			viewModel.reset()
		}
		// Any navigation exception is swallowed, so the cleanup lines after it still run.
		fragment.onOrderFinished = {
			fragment.dismiss()
			try
			{
				Navigation.findNavController(view!!).navigate(R.id.store_dest)
			}
			catch (ex: Exception)
			{
			}
			FragmentDataProvider.currentCheckoutDataProvider = null
			isCartPresented = false
		}
		fragment.show(this@JoinProductFragment.activity?.supportFragmentManager?.beginTransaction(), "CheckoutShippingAddressFragment")
	}
}
