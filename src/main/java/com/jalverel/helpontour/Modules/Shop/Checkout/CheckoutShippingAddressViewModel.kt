/*
 * Runs the shipping-address step of checkout on top of the abstract address view model. The user
 * either reuses the order's billing address, when checkboxValue is on and the fields are locked,
 * or edits a separate shipping address. fillWithInitialValues must run first to set the checkbox
 * and load the fields. submitAddress sends an update only when the fields differ from the stored
 * shipping address and saves the returned order in the repository. goNext then keeps calling
 * checkoutNext until the order reaches the payment step, and finally calls onOpenBilling.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Models.Order
import kotlin.properties.Delegates

class CheckoutShippingAddressViewModel(
        private val cartRepository: CartRepository,
        private val orderRequestsService: OrderRequestsServiceInterface = OrderRequestsService()
) : CheckoutAbstractAddressViewModel() {
    /**
     * Set by the view; it is called only when goNext finds the order at or past the payment step.
     */
    var onOpenBilling = {}
    /**
     * Called after fillAddress overwrites every field, so the view can redraw its inputs.
     */
    var onFieldValuesReset = {}

    /**
     * Assigning the current value again does nothing. A real change reloads the fields from the
     * billing or shipping address and reapplies the locked and button state.
     */
    var checkboxValue by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            fillAddress()
            onAddressFieldValuesChanged()
        }
    }

    override fun fillWithInitialValues() {
        // Both ids being null also gives true, for example when there is no order or no addresses.
        checkboxValue = cartRepository.order?.billAddress?.id == cartRepository.order?.shipAddress?.id
        // Called directly because the observer skips the refill when the value stays false.
        fillAddress()
        updateSubmitButtonState()
    }

    override fun onAddressFieldValuesChanged() {
        _allFieldsDisabled.value = checkboxValue
        updateSubmitButtonState()
    }

    fun submitAddress() {
        // Returns silently without an order number or a selected country. stateId is null when no
        // state index is selected or the index is out of range.
        val number = cartRepository.order?.number ?: return
        val countryId = selectedCountry?.id ?: return
        val stateId = selectedStateIndex?.let { statesForSelectedCountry?.getOrNull(it)?.id }

        // If nothing changed, the server update is skipped and the step advances at once.
        if (hasAddressBeenChanged()) {
                setLoading(true)
            if (checkboxValue) {
                orderRequestsService.updateShippingToUseBillingAddress(number,object : OrderRequestsServiceInterface.Completion{
                    override fun success(order: Order?) {
                        setLoading(false)
                        // A null order clears the loading flag but neither stores the order nor
                        // advances.
                        order?.let {
                            cartRepository.order = it
                            goNext()
                        }
                    }

                    override fun failure(error: ApiError) {
                        setLoading(false)
                        _error.value = error.description
                    }
                } )
            } else {
                // A blank apartment is sent as null.
                orderRequestsService.updateShippingAddress(number, firstname, lastname, address, if (apartment.isNotBlank()) apartment else null, city, countryId, stateId, zip,object : OrderRequestsServiceInterface.Completion{
                    override fun success(order: Order?) {
                        setLoading(false)
                        order?.let {
                            cartRepository.order = it
                            goNext()
                        }
                    }

                    override fun failure(error: ApiError) {
                        setLoading(false)
                        _error.value = error.description
                    }
                } )
            }
        } else {
            goNext()
        }
    }

    // Advances the order on the server until it reaches the payment step, then opens billing.
    private fun goNext() {
        val number = cartRepository.order?.number
        // Example: steps ["address","delivery","payment"] with state "address" gives 0 < 2, so
        // checkoutNext runs; "delivery" gives 1 < 2 and it runs again; "payment" gives 2 and
        // billing opens. Without checkoutSteps both indices are 0, so billing opens at once.
        val paymentIndex = cartRepository.order?.checkoutSteps?.indexOf("payment") ?: 0
        val currentIndex = cartRepository.order?.checkoutSteps?.indexOf(cartRepository.order?.state) ?: 0

        if (currentIndex < paymentIndex && number != null) {
            setLoading(true)
            orderRequestsService.checkoutNext(number,object : OrderRequestsServiceInterface.Completion{
                override fun success(order: Order?) {
                    setLoading(false)
                    order?.let {
                        cartRepository.order = it
                        // Each reply is stored first, so the recursive call recomputes the indices
                        // from the new state.
                        goNext()
                    }
                }

                override fun failure(error: ApiError) {
                    setLoading(false)
                    _error.value = error.description
                }
            } )
        } else {
            _submitButtonEnabled.value = false
            onOpenBilling()
        }
    }

    private fun hasAddressBeenChanged(): Boolean {
        // With no stored shipping address, the fields count as changed and are always sent.
        val shipAddress = cartRepository.order?.shipAddress ?: return true

        return when {
            firstname != shipAddress.firstname -> true
            lastname != shipAddress.lastname -> true
            address != shipAddress.address1 -> true
            apartment != shipAddress.address2 -> true
            city != shipAddress.city -> true
            selectedCountry?.id != shipAddress.countryId -> true
            // The state is compared only when the stored address has one.
            shipAddress.stateId != null && selectedState?.id != shipAddress.stateId -> true
            zip != shipAddress.zipcode -> true
            else -> false
        }
    }

    private fun fillAddress() {
        with(
                if (checkboxValue) {
                    cartRepository.order?.billAddress
                } else {
                    cartRepository.order?.shipAddress
                }
        ) {
            selectedCountry = this?.country
            selectedState = this?.state

            firstname = this?.firstname ?: ""
            lastname = this?.lastname ?: ""
            address = this?.address1 ?: ""
            apartment = this?.address2 ?: ""
            city = this?.city ?: ""
            zip = this?.zipcode ?: ""
        }

        onFieldValuesReset()
    }

    private fun updateSubmitButtonState() {
        // Enabled when the fields are filled or the billing address is reused, and never while a
        // request is loading.
        _submitButtonEnabled.value = (addressFieldsFilled() || checkboxValue) && isLoading.value != true
    }
}
