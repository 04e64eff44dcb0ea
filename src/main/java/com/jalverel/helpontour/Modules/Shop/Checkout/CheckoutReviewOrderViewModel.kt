/*
 * Builds a read-only snapshot of the cart's current order for the review screen and runs the
 * two-step checkout submission. All display values are computed once in the initializer from the
 * repositories, so later changes to the cart order do not update them. Submitting calls
 * checkoutAdvance, stores the returned order, then calls checkoutComplete, which clears the cart
 * order and calls onSuccess. Loading state, the submit button's enabled state and error messages
 * reach the screen through LiveData.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Extensions.getImageUrls
import com.jalverel.helpontour.Models.Address
import com.jalverel.helpontour.Models.Order
import com.jalverel.helpontour.Modules.Shop.Cart.OrderItemUIModel

class CheckoutReviewOrderViewModel(
    private val cartRepository: CartRepository,
    userRepository: UserRepository
) : ViewModel() {

    val items: List<OrderItemUIModel>
    val shippingAddress: String
    val shippingValue: String
    val subtotalValue: String
    val taxesValue: String
    val totalValue: String
    val cardLastDigits: String
    val zipCode: String
    val userEmail: String

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?>
        get() = _error
    fun dismissError() {
        _error.value = null
    }

    /**
     * Keeps the submit button enabled as the inverse of loading, so the button is disabled while a
     * request is in flight.
     */
    private fun setLoading(loading: Boolean) {
        _isLoading.value = loading
        _submitButtonEnabled.value = !loading
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _submitButtonEnabled = MutableLiveData<Boolean>()
    val submitButtonEnabled: LiveData<Boolean>
        get() = _submitButtonEnabled

    /**
     * Must stay below the two LiveData declarations, because setLoading at the end writes to them
     * and they would not exist yet.
     */
    init {
        val items = mutableListOf<OrderItemUIModel>()
        cartRepository.order?.lineItems.orEmpty().forEach {
            val imageUrl = it.variant?.getImageUrls()
            val name = it.variant?.name
            // For example, quantity 2 and a single amount of "$5.00" give "2 x $5.00"; missing
            // values fall back to 0.
            val description = "${it.quantity ?: 0} x ${it.singleDisplayAmount ?: "0"}"
            val price = it.displayAmount.orEmpty()
            // The variant's option title is shown only when the variant has option values.
            val selectedVariant = if (it.variant?.hasOptionValues == true) {
                it.variant?.optionTitle
            } else {
                null
            }
            items.add(
                OrderItemUIModel(
                    imageUrl,
                    name,
                    description,
                    price,
                    selectedVariant
                )
            )
        }

        this.items = items
        shippingAddress = getFormattedAddress(cartRepository.order?.shipAddress)

        // "-.--" is shown when there is no order or that total is missing.
        shippingValue = cartRepository.order?.displayShipTotal ?: "-.--"
        subtotalValue = cartRepository.order?.displayItemTotal ?: "-.--"
        taxesValue = cartRepository.order?.displayTaxTotal ?: "-.--"
        totalValue = cartRepository.order?.displayTotal ?: "-.--"

        // Takes the last card on the order; with no card the text is just "...".
        cardLastDigits =
            "..." + (cartRepository.order?.creditCards?.lastOrNull()?.lastDigits ?: "")
        zipCode = cartRepository.order?.billAddress?.zipcode ?: ""

        userEmail = userRepository.user?.email ?: ""

        setLoading(false)
    }

    /**
     * Set by the screen, and called only after checkoutComplete succeeds.
     */
    var onSuccess: () -> Unit = {}

    /**
     * Does nothing when there is no order or no order number.
     */
    fun onSubmit() {
        cartRepository.order?.number?.let {
            setLoading(true)
            val service = OrderRequestsService()
            service.checkoutAdvance(it, object : OrderRequestsServiceInterface.Completion {
                override fun success(order: Order?) {
                    setLoading(false)
                    // A null order ends the flow with loading cleared and no error shown, so the
                    // order is never completed.
                    if (order == null) {
                        return
                    }
                    // Must be stored before completeOrder, which reads the order number from the
                    // repository.
                    cartRepository.order = order

                    completeOrder()
                }

                override fun failure(error: ApiError) {
                    setLoading(false)
                    _error.value = error.description
                }

            })
        }
    }

    private fun completeOrder() {
        cartRepository.order?.number?.let {
            setLoading(true)
            val service = OrderRequestsService()
            service.checkoutComplete(it, object : OrderRequestsServiceInterface.Completion {
                override fun success(order: Order?) {
                    setLoading(false)
                    cartRepository.order = null
                    // Runs after setLoading(false) has re-enabled the button, so a completed order
                    // cannot be submitted again.
                    _submitButtonEnabled.value = false
                    onSuccess()
                }

                override fun failure(error: ApiError) {
                    setLoading(false)
                    _error.value = error.description
                }

            })
        }
    }

    private fun getFormattedAddress(address: Address?): String {
        if (address == null) {
            return ""
        }

        // Puts address2 before address1, drops null parts and joins the rest with single spaces.
        return listOf(
            address.address2,
            address.address1,
            address.city,
            address.zipcode,
            address.state?.name,
            address.country?.name
        )
            .filterNotNull()
            .joinToString(" ")
    }
}
