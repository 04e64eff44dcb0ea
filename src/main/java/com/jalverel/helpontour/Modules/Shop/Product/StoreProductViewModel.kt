/*
 * Drives a product detail screen: it builds option labels and prices from the product repository,
 * tracks which option is selected, and adds that option to the cart order over the network.
 * reset() has to run before selection means anything, because it loads _variants, which
 * currentVariant() indexes into. Selection changes, loading changes and cart-repository
 * notifications all lead to updateButtonState(), so the add button stays disabled once the chosen
 * variant is already a line item. Adding creates an order first when the cart has none, then adds
 * one unit and refetches the order. The instance registers as a cart observer on construction and
 * unregisters in onCleared().
 */
package com.jalverel.helpontour.Modules.Shop.Product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.LineItemRequest
import com.jalverel.helpontour.API.Requests.Store.LineItemRequestInterface
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.Extensions.imageUrls
import com.jalverel.helpontour.Extensions.productPriceRange
import com.jalverel.helpontour.Extensions.variantWithHighestprice
import com.jalverel.helpontour.Extensions.variantWithLowestprice
import com.jalverel.helpontour.Models.LineItem
import com.jalverel.helpontour.Models.Order
import com.jalverel.helpontour.Models.ProductVariant
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductUIModel

import java.util.Observable
import java.util.Observer

import kotlin.properties.Delegates

class StoreProductViewModel(private val productId: Int,
                            private val productRepository: ProductRepository,
                            private val cartRepository: CartRepository,
                            private val orderRequestsService: OrderRequestsServiceInterface = OrderRequestsService(),
                            internal val lineItemRequest: LineItemRequestInterface = LineItemRequest(),
                            ) : ViewModel(), Observer {

    init {
        cartRepository.addObserver(this)
    }

    override fun onCleared() {
        // Unregistering here keeps the repository from holding and notifying a cleared view model.
        cartRepository.deleteObserver(this)
        super.onCleared()
    }

    /**
     * This is a position in _variants, not a variant id. Every assignment, even of the same value,
     * refreshes the button state and the price.
     */
    var selectedVariant: Int? by Delegates.observable(null) { _, _, _ ->
        selectedVariantUpdated()
    }

    val variants = MutableLiveData<List<String>>()

    /**
     * This list has the same order as the labels in variants, so the row the UI picks is the index
     * stored in selectedVariant.
     */
    private var _variants : List<ProductVariant>? = null

    val product = MutableLiveData<StoreProductUIModel>()
    internal val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    private val _addButtonEnabled = MutableLiveData<Boolean>()
    val addButtonEnabled: LiveData<Boolean> = _addButtonEnabled
    private val _priceInButton = MutableLiveData<String?>()
    val priceInButton: LiveData<String?> = _priceInButton
    private val _addedToCart = MutableLiveData<Boolean>()
    val addedToCart: LiveData<Boolean> = _addedToCart
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun reset() {
        prepareVariants()
        val orderProduct = productRepository.productWithId(productId)
        val lowest = orderProduct?.variantWithLowestprice?.price
        val highest = orderProduct?.variantWithHighestprice?.price
        var priceRange: String? = null

        // A range is shown only when prices differ. Lowest 10 and highest 15 yields
        // productPriceRange, while equal prices (or a missing product, both null) leave price null
        // and the button carries the single price.
        if (lowest != highest) {
            priceRange = orderProduct?.productPriceRange
        }

        product.value = StoreProductUIModel(
            title = orderProduct?.name,
            imageURLs = orderProduct?.imageUrls,
            price = priceRange,
            description = orderProduct?.description,
        )
        // These run after prepareVariants() so that currentVariant() already sees the loaded
        // _variants.
        updatePrice()
        updateButtonState()
    }
    fun addToCart() {
        val variant = currentVariant()

        if (variant != null) {

            // This captures the resolved variant and does nothing when the order has no number.
            fun addItemToOrder(order:Order) {
                order.number?.let { orderId ->
                    setLoading(true)
                    // Adds quantity 1. On success the order is refetched, so its line items
                    // include the new variant and the button turns off as already added.
                    lineItemRequest.addLineItemToOrder(orderId, variant.id, 1, object :
                        LineItemRequestInterface.Completion {
                        override fun success(lineItem: LineItem?) {
                            setLoading(false)
                            reloadCartOrder()
                        }

                        override fun failure(error: ApiError) {
                            setLoading(false)
                            _error.value = error.description
                        }
                    })
                }

            }

            // An existing cart order is reused. Otherwise one is created and stored in the
            // repository before the item is added. A successful create that returns a null order
            // adds nothing and sets no error.
            cartRepository.order?.let { order ->
                addItemToOrder(order)
            } ?: run {
                setLoading(true)
                orderRequestsService.createOrder(object: OrderRequestsServiceInterface.Completion {
                    override fun success(order: Order?) {
                        setLoading(false)

                        order?.let {
                            cartRepository.order = it
                            addItemToOrder(it)
                        }
                    }

                    override fun failure(error: ApiError) {
                        setLoading(false)
                        _error.value = error.description
                    }
                })
            }
        }
    }

    fun dismissError() {
        _error.value = null
    }

    internal fun reloadCartOrder() {
        // Nothing happens when there is no cart order or the order has no number.
        cartRepository.order?.number?.let {
            setLoading(true)
            orderRequestsService.getOrder(it, object: OrderRequestsServiceInterface.Completion {
                override fun success(order: Order?) {
                    setLoading(false)
                    order?.let {
                        cartRepository.order = it
                    }
                    // This runs even when the fetched order is null, so the button reflects the
                    // loading flag just cleared.
                    updateButtonState()
                }

                override fun failure(error: ApiError) {
                    setLoading(false)
                    _error.value = error.description
                }
            })
        }
    }

    private fun prepareVariants() {
        val modelProduct = productRepository.productWithId(productId)
        val values = modelProduct?.variants?.let { modelVariants ->
            _variants = modelVariants

            // Per-option prices are only shown when the variants differ in price
            val lowest = modelProduct.variantWithLowestprice?.price
            val highest = modelProduct.variantWithHighestprice?.price
            // With equal prices the labels are bare option titles, such as "Small". Otherwise each
            // label gets its price, such as "Small ($10)".
            val hasHidePrice = lowest == highest

            val array = mutableListOf<String>()

            for (variant in modelVariants) {
                if (hasHidePrice) {
                    array.add(variant.optionTitle ?: "")
                } else {
                    array.add("${variant.optionTitle ?: ""} (${variant.displayPrice ?: ""})")
                }
            }
            array
        }

        variants.value = values
        // A missing product or variant list clears _variants, so currentVariant() falls back to
        // the master variant.
        values ?: let {
            _variants = null
        }
    }

    internal fun selectedVariantUpdated() {
        updateButtonState()
        updatePrice()
    }

    internal fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
        updateButtonState()
    }

    private fun updateButtonState() {
        val variant = currentVariant()
        val order = cartRepository.order
        val addedVariant = order?.lineItems?.find { it.variant?.id == variant?.id }
        _addedToCart.value = addedVariant != null
        // The button is enabled only when a variant is resolved, that variant is not yet in the
        // order, and no request is in flight.
        _addButtonEnabled.value = variant != null && addedVariant == null && isLoading.value != true
    }

    private fun updatePrice() {
        val variant = currentVariant()

        if (variant != null) {
            _priceInButton.value = variant.displayPrice
        } else {
            val modelProduct = productRepository.productWithId(productId)
            val lowest = modelProduct?.variantWithLowestprice?.price
            val highest = modelProduct?.variantWithHighestprice?.price
            // With no selection, the button shows a price only when all variants share it.
            // Otherwise _priceInButton is left unchanged.
            if (lowest == highest) {
                _priceInButton.value = modelProduct?.variantWithLowestprice?.displayPrice
            }
        }
    }

    private fun currentVariant(): ProductVariant? {
        var variant: ProductVariant? = null

        val itemsCount = _variants?.size ?: 0
        // When there are options, a selection is required. A null or empty list uses the product's
        // master variant instead.
        if (itemsCount > 0) {
            selectedVariant ?: run {
                return null
            }
            variant = _variants?.let {
                // selectedVariant must be a valid position in _variants.
                it[selectedVariant!!]
            }
        } else {
            val modelProduct = productRepository.productWithId(productId)
            modelProduct?.let {
                variant = modelProduct.master
            }
        }

        return variant
    }

    /**
     * Only the cart's update notification is acted on. Other notifications are ignored.
     */
    override fun update(observable: Observable?, arg: Any?) {
        when (arg) {
            is CartRepository.DidUpdateNotification -> updateButtonState()
            else -> Unit
        }
    }
}
