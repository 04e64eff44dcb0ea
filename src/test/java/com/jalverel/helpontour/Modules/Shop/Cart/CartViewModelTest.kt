/*
 * Robolectric test that drives the shop's view models against TestBackend. It loads the product
 * list and adds a poster and a sized shirt through StoreProductViewModel into a CartRepository. It
 * then checks that CartViewModel follows quantity changes and removals. Each step waits for
 * isLoading to drop and for the UI model to show the expected items before the next action,
 * because requests complete later.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.InMemoryPreferencesRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.Modules.Shop.Product.StoreProductViewModel
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsViewModel
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartViewModelTest {
    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @Test
    fun theCartFollowsTheServerAsItemsAreAddedChangedAndRemoved() {
        val products = ProductRepository()
        val cart = CartRepository(InMemoryPreferencesRepository())
        val list = StoreProductsViewModel(products)
        list.reload()
        waitUntil { list.products.value?.isNotEmpty() == true }
        // The backend's product order fixes positions: 0 is the shirt and 1 is the poster, which
        // the idForPosition calls below rely on.
        assertEquals(listOf("Tour T-Shirt", "Poster"), list.products.value!!.map { it.title })

        // The poster has no sizes; the shirt takes one before it can be added.
        val poster = StoreProductViewModel(list.idForPosition(1)!!, products, cart).apply { reset() }
        poster.addToCart()
        waitUntil { poster.addedToCart.value == true }
        val shirt = StoreProductViewModel(list.idForPosition(0)!!, products, cart).apply { reset() }
        // Without a selected variant the add button stays disabled.
        assertEquals(false, shirt.addButtonEnabled.value)
        shirt.selectedVariant = 1
        shirt.addToCart()
        waitUntil { shirt.addedToCart.value == true }

        val viewModel = CartViewModel(cart)
        viewModel.reload()
        waitUntil { viewModel.isLoading.value == false && viewModel.uiModel.value?.items?.size == 2 }
        // Items keep the order they were added in: 0 is the poster and 1 is the shirt, shown with
        // variant 1 as size M.
        assertEquals("Size: M", viewModel.uiModel.value!!.items[1].size)

        viewModel.increaseQtyForItemAtIndex(0)
        // The poster at $12.50 twice gives $25.00, and the $50.00 subtotal leaves $25.00 for the
        // single shirt.
        waitUntil { viewModel.isLoading.value == false && viewModel.uiModel.value!!.items[0].qtyAndPrice == "2 x $12.50" }
        assertEquals("$25.00", viewModel.uiModel.value!!.items[0].total)
        assertEquals("$50.00", viewModel.uiModel.value!!.subtotal)

        // One is the least: decreasing from one asks nothing of the server.
        val requests = backend.requests.size
        // Item 1 is the shirt, at quantity one.
        viewModel.decreaseQtyForItemAtIndex(1)
        assertEquals(requests, backend.requests.size)

        viewModel.removeItemAtIndex(0)
        // Removing the poster leaves only the shirt's $25.00.
        waitUntil { viewModel.isLoading.value == false && viewModel.uiModel.value!!.items.size == 1 }
        assertEquals("$25.00", viewModel.uiModel.value!!.subtotal)
        // The server's order must also keep just one line item, not only the local view.
        assertEquals(1, backend.orders.single { it.number == cart.order!!.number }.lineItems.size)
    }
}
