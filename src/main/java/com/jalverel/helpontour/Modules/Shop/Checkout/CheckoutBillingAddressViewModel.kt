/*
 * Holds the billing form for checkout and fills it from the cart order's bill address. It keeps
 * the submit button enabled only while required fields are filled and no request is loading. On
 * submit it sends the address to the order service only if it differs from the stored one,
 * otherwise it moves on at once. A successful response replaces the cart's order before
 * onOpenBillingAddress fires, and a failure publishes the error description.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Models.Order

class CheckoutBillingAddressViewModel(
    private val cartRepository: CartRepository,
    private val orderRequestsService: OrderRequestsServiceInterface = OrderRequestsService()
) : CheckoutAbstractAddressViewModel() {
    /**
     * Set by the fragment; the default does nothing.
     */
    var onOpenBillingAddress = { }

    override fun fillWithInitialValues() {
        fillAddress()
        updateSubmitButtonState()
    }

    override fun onAddressFieldValuesChanged() {
        updateSubmitButtonState()
    }

    fun submitAddress() {
        // Submitting does nothing without an order number or a selected country.
        val orderNumber = cartRepository.order?.number ?: return
        val countryId = selectedCountry?.id ?: return
        // Null when no state is selected or the index is outside the loaded states list.
        val stateId = selectedStateIndex?.let { statesForSelectedCountry?.getOrNull(it)?.id }

        if(hasAddressBeenChanged()) {
            setLoading(true)

            // An order without a shipping-address id sends useForShipping = true.
            val isOldOrder = cartRepository.order?.shipAddress?.id == null

            orderRequestsService.updateBillingAddress(
                orderNumber = orderNumber,
                firstName = firstname,
                lastName = lastname,
                address = address,
                address2 = apartment.ifBlank { null },
                city = city,
                countryId = countryId,
                stateId = stateId,
                zip = zip,
                useForShipping = isOldOrder,
                completion = object : OrderRequestsServiceInterface.Completion {
                    override fun success(order: Order?) {
                        setLoading(false)

                        // A successful response with a null order ends loading but neither updates
                        // the cart nor advances.
                        order?.let {
                            cartRepository.order = it
                            goNext()
                        }
                    }

                    override fun failure(error: ApiError) {
                        setLoading(false)
                        _error.value = error.description
                    }
                }
            )
        } else goNext()
    }

    private fun goNext() {
        // Disabling submit before advancing stops a second tap from sending again.
        _submitButtonEnabled.value = false
        onOpenBillingAddress()
    }

    private fun hasAddressBeenChanged(): Boolean {
        // With no stored billing address, the form always counts as changed, so the first submit
        // always calls the service.
        val address = cartRepository.order?.billAddress ?: return true

        if(firstname != address.firstname) return true
        if(lastname != address.lastname) return true
        if(this.address != address.address1) return true
        // An empty apartment against a null address2 counts as a change ("" != null).
        if(apartment != address.address2) return true
        if(city != address.city) return true
        if(selectedCountry?.id != address.countryId) return true
        // The state is compared only when the stored address has one. With stored stateId null, a
        // different state choice alone returns false.
        if(address.stateId != null && selectedState?.id != address.stateId) return true
        if(zip != address.zipcode) return true

        return false
    }

    private fun fillAddress() {
        val address = cartRepository.order?.billAddress
        // Without a billing address, country and state become null and every text field becomes
        // "".
        selectedCountry = address?.country
        selectedState = address?.state
        firstname = address?.firstname ?: ""
        lastname = address?.lastname ?: ""
        this.address = address?.address1 ?: ""
        apartment = address?.address2 ?: ""
        city = address?.city ?: ""
        zip = address?.zipcode ?: ""
    }

    private fun updateSubmitButtonState() {
        // A null loading value counts as not loading.
        val shouldBeEnabled = addressFieldsFilled() && isLoading.value != true

        _submitButtonEnabled.value = shouldBeEnabled
    }
}
