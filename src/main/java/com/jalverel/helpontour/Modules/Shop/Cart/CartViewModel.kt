/*
 * Keeps the cart screen in step with the order stored in CartRepository and turns that order into
 * a CartUIModel for display. reload first shows the stored order, then fetches it again by number;
 * on success a completed order is cleared from the repository and any other result replaces it,
 * and the display is rebuilt. Removing an item or changing its quantity sends a line item request
 * and, on success, calls reload so totals come from the server. openCheckoutTap advances an order
 * that is still a cart before calling onOpenCheckout. Each request sets isLoading to true and each
 * callback sets it back to false, and failures post their description to error until dismissError
 * clears it.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiClientError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.LineItemRequest
import com.jalverel.helpontour.API.Requests.Store.LineItemRequestInterface
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Extensions.getImageUrls
import com.jalverel.helpontour.Models.LineItem
import com.jalverel.helpontour.Models.Order

class CartViewModel(private val cartRepository: CartRepository) : ViewModel() {

    private val _uiModel = MutableLiveData<CartUIModel>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<String?>()

    val uiModel: LiveData<CartUIModel>
        get() = _uiModel
    val isLoading: LiveData<Boolean>
        get() = _isLoading
    val error: LiveData<String?>
        get() = _error
    /**
     * Set by the owner of this view model; it is called once the order is ready for checkout, and
     * the default does nothing.
     */
    var onOpenCheckout: () -> Unit = { }

    fun reload() {
        // Shows the stored order at once, so the screen has content while the fetch runs; if there
        // is no order or no order number, nothing more happens.
        updateDataset()

        cartRepository.order?.let { order ->
            order.number?.let { orderNumber ->
                _isLoading.value = true

                val request = OrderRequestsService()
                request.getOrder(orderNumber, object : OrderRequestsServiceInterface.Completion {
                    override fun success(order: Order?) {
                        _isLoading.value = false

                        // A successful response with a null order also ends in the else branch and
                        // stores null, so the cart shows as empty.
                        if (order != null && order.isComplete) {
                            cartRepository.order = null
                        } else {
                            cartRepository.order = order
                        }

                        updateDataset()
                    }

                    override fun failure(apiError: ApiError) {
                        _isLoading.value = false

                        // A missing order (404) is not reported as an error
                        if ((apiError as? ApiClientError)?.statusCode != 404) {
                            // Errors that are not ApiClientError cast to null, which is never 404,
                            // so they are always reported.
                            _error.value = apiError.description
                        }
                    }
                })
            }
        }
    }

    /**
     * Does nothing if there is no order, no order number, or no line item at index, because
     * getOrNull returns null when the index is out of range.
     */
    fun removeItemAtIndex(index: Int) {
        cartRepository.order?.let { order ->
            order.number?.let { orderNumber ->
                order.lineItems?.getOrNull(index)?.let { lineItem ->
                    _isLoading.value = true

                    val request = LineItemRequest()
                    request.removeLineItem(orderNumber, lineItem.id, object : LineItemRequestInterface.DeleteCompletion {
                        override fun success() {
                            _isLoading.value = false
                            // The delete gives no order back, so the whole order is fetched again
                            // to update the list and the total.
                            reload()
                        }

                        override fun failure(apiError: ApiError) {
                            _isLoading.value = false
                            _error.value = apiError.description
                        }
                    })
                }
            }
        }
    }

    fun increaseQtyForItemAtIndex(index: Int) {
        changeQty(isIncrease = true, index = index)
    }

    fun decreaseQtyForItemAtIndex(index: Int) {
        changeQty(isIncrease = false, index = index)
    }

    fun dismissError() {
        _error.value = null
    }

    fun openCheckoutTap() {
        cartRepository.order?.let { order ->
            order.number?.let { orderNumber ->
                if (order.isCart) {
                    _isLoading.value = true

                    val request = OrderRequestsService()
                    request.checkoutNext(orderNumber, object : OrderRequestsServiceInterface.Completion {
                        override fun success(order: Order?) {
                            _isLoading.value = false

                            // If success returns no order, the repository keeps its old order and
                            // checkout is not opened.
                            order?.let {
                                cartRepository.order = order
                                onOpenCheckout()
                            }
                        }

                        override fun failure(apiError: ApiError) {
                            _isLoading.value = false
                            _error.value = apiError.description
                        }
                    })
                } else {
                    onOpenCheckout()
                }
            }
        }
    }

    //
    // Private
    //

    private fun updateDataset() {
        // Each line item becomes one row; missing values show as 0. For example, quantity 2 and
        // single amount "$5.00" give "2 x $5.00". With no order, the list is empty and the total
        // is "".
        val orderItems = mutableListOf<OrderItemUIModel>()

        cartRepository.order?.lineItems?.forEach {
            // The size line is set only when the variant has option values, and the row view hides
            // its size label when this is null.
            val size = if (it.variant?.hasOptionValues == true) it.variant?.optionTitle else null
            val imageUrls = it.variant?.getImageUrls()
            val title = it.variant?.name
            val qtyAndPrice = "${it.quantity ?: 0} x ${it.singleDisplayAmount ?: "0"}"
            val total = it.displayAmount ?: "0"

            orderItems.add(OrderItemUIModel(imageUrls, title, qtyAndPrice, total, size))
        }

        _uiModel.value = CartUIModel(orderItems, cartRepository.order?.displayItemTotal ?: "")
    }

    /**
     * Does nothing if the item's quantity is null. A new quantity below 1 sends no request, so
     * decreasing a quantity of 1 gives 0 and is ignored; items leave the cart only through
     * removeItemAtIndex.
     */
    private fun changeQty(isIncrease: Boolean, index: Int) {
        cartRepository.order?.let { order ->
            order.number?.let { orderNumber ->
                order.lineItems?.getOrNull(index)?.let { lineItem ->
                    lineItem.quantity?.let { qty ->
                        val newQty = if (isIncrease) qty + 1 else qty - 1

                        if (newQty >= 1) {
                            _isLoading.value = true

                            val request = LineItemRequest()
                            request.updateLineItemToOrder(orderNumber, lineItem.id, newQty, object : LineItemRequestInterface.Completion {
                                override fun success(lineItem: LineItem?) {
                                    _isLoading.value = false
                                    // The returned line item is ignored; reload fetches the whole
                                    // order so the totals stay consistent.
                                    reload()
                                }

                                override fun failure(apiError: ApiError) {
                                    _isLoading.value = false
                                    _error.value = apiError.description
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}
