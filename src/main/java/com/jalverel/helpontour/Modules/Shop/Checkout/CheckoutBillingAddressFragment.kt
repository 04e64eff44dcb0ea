/*
 * Runs the billing-address step of checkout on top of CheckoutAbstractAddressFragment. It prepares
 * the shared checkout toolbar and builds a view model from the current checkout data provider's
 * cart repository. It also points the submit button at the view model and swaps the "next" label
 * in. The view model decides when to move on and signals it through onOpenBillingAddress, which
 * this fragment turns into navigation to the shipping-address destination.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.R

class CheckoutBillingAddressFragment : CheckoutAbstractAddressFragment() {
    /**
     * Null when the base class holds no view model or one of another type, so every use below is
     * null-safe.
     */
    val castedViewModel get() = viewModel as? CheckoutBillingAddressViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The block runs only when an enclosing checkout base fragment is found. Resetting first
        // means the title and close icon set here replace whatever the previous step left behind.
        findCheckoutBaseFragment()?.run {
            toolbarManager?.resetToolbarState()
            toolbarManager?.setTitle("Billing Address")
            toolbarManager?.setRightIcon(CloseButton(this@CheckoutBillingAddressFragment.context!!)) { onCancelOrder() }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createViewModel(): CheckoutAbstractAddressViewModel? {
        // Yields null when no checkout data provider is current. ViewModelProviders scopes the
        // instance to this fragment, so the factory only runs when no instance is stored yet.
        return FragmentDataProvider.currentCheckoutDataProvider?.run {
            val factory = CheckoutBillingAddressViewModelFactory(cartRepository)
            ViewModelProviders.of(this@CheckoutBillingAddressFragment, factory).get(CheckoutBillingAddressViewModel::class.java)
        }
    }

    override fun addObservers() {
        super.addObservers()

        // The view model calls this after a successful update or when nothing changed.
        castedViewModel?.onOpenBillingAddress = { openShippingAddress() }
    }

    override fun setupView() {
        super.setupView()
        addressView?.setSubmitButtonText(context?.getString(R.string.billing_address_next_button))
        addressView?.submitButton?.setOnClickListener { castedViewModel?.submitAddress() }
        addressView?.checkboxView?.visibility = View.GONE
    }

    private fun openShippingAddress() {
        try {
            // The non-null assertion requires the fragment's view to exist when the callback
            // fires.
            val navController = Navigation.findNavController(view!!)
            val action = CheckoutBillingAddressFragmentDirections.ActionCheckoutBillingAddressDestToCheckoutShippingAddressDest()
            navController.navigate(action)
        } catch (exception: Exception) { }
    }
}
