/*
 * Shows the shipping-address step of checkout on top of the shared address-form fragment, with a
 * shipping-specific view model built from the current checkout data provider's cart repository.
 * When the view is created, it sets up the checkout toolbar and then lets the base class inflate
 * the layout. setupView binds the submit button, the checkbox and field enablement to the view
 * model. The view model drives the fragment back through LiveData and callbacks that disable
 * fields, refill values through fillAddress or open the billing step.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.R

class CheckoutShippingAddressFragment : CheckoutAbstractAddressFragment() {

    /**
     * Null when the inherited viewModel is missing or of another type, and every call made through
     * it then does nothing.
     */
    val castedViewModel: CheckoutShippingAddressViewModel?
        get() = viewModel as? CheckoutShippingAddressViewModel

    /**
     * Returns null when no checkout data provider is current; ViewModelProviders scopes the
     * instance to this fragment, so it outlives configuration changes.
     */
    override fun createViewModel(): CheckoutAbstractAddressViewModel? =
        FragmentDataProvider.currentCheckoutDataProvider?.run {
            val factory = CheckoutShippingAddressViewModelFactory(cartRepository)
            ViewModelProviders.of(this@CheckoutShippingAddressFragment, factory)
                .get(CheckoutShippingAddressViewModel::class.java)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        findCheckoutBaseFragment()?.run {
            // The toolbar is set up only when a checkout base fragment and its toolbar manager
            // exist, but the trailing non-safe run still reaches the super call, so inflation
            // happens in every case.
            toolbarManager?.apply {
                resetToolbarState()
                setTitle("Shipping Address")
                // context!! throws if the fragment is not attached.
                setRightIcon(CloseButton(this@CheckoutShippingAddressFragment.context!!)) {
                    onCancelOrder()
                }
            }
        }.run { super.onCreateView(inflater, container, savedInstanceState) }

    override fun addObservers() {
        super.addObservers()
        viewModel?.apply {
            // Reapplies field enablement each time the flag changes, on top of the first call from
            // setupView.
            allFieldsDisabled?.observe(this@CheckoutShippingAddressFragment, Observer {
                updateFieldsAvailability()
            })
        }
        castedViewModel?.apply {
            onOpenBilling = {
                openBillingAddress()
            }
            onFieldValuesReset = {
                fillAddress()
            }
        }
    }

    override fun setupView() {
        super.setupView()

        addressView?.setSubmitButtonText(context?.getString(R.string.shipping_address_next_button))
        addressView?.submitButton?.setOnClickListener {
            castedViewModel?.submitAddress()
        }

        addressView?.checkboxView?.setText(context!!.getString(R.string.shipping_address_checkbox_text))
        // Restores the checkbox from the view model when the view is rebuilt; the listener writes
        // it back, falling back to false when the view is gone.
        addressView?.checkboxView?.isCheckBoxChecked = castedViewModel?.checkboxValue ?: false
        addressView?.checkboxView?.onCheckboxCheckedChange = {
            castedViewModel?.checkboxValue = addressView?.checkboxView?.isCheckBoxChecked ?: false
        }

        updateFieldsAvailability()
    }

    private fun updateFieldsAvailability() {
        // A null or unset value counts as enabled, so only an explicit true disables the fields.
        val allFieldsDisabled = viewModel?.allFieldsDisabled?.value == true
        addressView?.firstnameTF?.isEnabled = !allFieldsDisabled
        addressView?.lastnameTF?.isEnabled = !allFieldsDisabled
        addressView?.addressTF?.isEnabled = !allFieldsDisabled
        addressView?.apartmentTF?.isEnabled = !allFieldsDisabled
        addressView?.cityTF?.isEnabled = !allFieldsDisabled
        addressView?.zipTF?.isEnabled = !allFieldsDisabled
        addressView?.countryButton?.isEnabled = !allFieldsDisabled

        updateStateButtonState()
    }

    private fun openBillingAddress() {
        try {
            // A null addressView or a navigate call that throws is caught below, which leaves the
            // user on this screen.
            val controller = Navigation.findNavController(addressView!!)
            val action = CheckoutShippingAddressFragmentDirections.actionCheckoutShippingAddressDestToCheckoutBillingDest()
            controller.navigate(action)
        }
        catch (exc : Exception)
        {
            // Navigation failures are ignored
        }
    }

}
