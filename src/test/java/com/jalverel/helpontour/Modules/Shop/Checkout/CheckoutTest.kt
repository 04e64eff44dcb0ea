/*
 * Robolectric tests of the checkout view models against TestBackend, run in the order the screens
 * appear: billing address, shipping address, card, then review. Before each test a signed-in test
 * user gets a fresh order with two posters. checkoutNext moves that order one step so it waits in
 * the address state, and the result goes into cart.order, which every view model reads and
 * updates. A local step string, set by each view model's navigation callback, records progress.
 * Each test waits for that string to change before it builds the next view model.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.test.core.app.ApplicationProvider
import com.jalverel.helpontour.API.Requests.Store.LineItemRequest
import com.jalverel.helpontour.API.Requests.Store.LineItemRequestInterface
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.InMemoryPreferencesRepository
import com.jalverel.helpontour.Models.LineItem
import com.jalverel.helpontour.Models.Order
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val backend = TestBackend.backend
    private val cart = CartRepository(InMemoryPreferencesRepository())

    @Before
    fun cartWithAPoster() {
        TestBackend.pointAppAtBackend()
        // Credentials are stored before any request, so the order calls below are made as this
        // user.
        App.credentialsStore.set("sam@example.com", "password2")
        val poster = backend.products.first { it.name == "Poster" }.master.id
        // The order is created, given two posters, then advanced; each call starts only from the
        // previous one's success, and any API error throws an AssertionError.
        OrderRequestsService().createOrder(orderCompletion { order ->
            LineItemRequest().addLineItemToOrder(order.number!!, poster, 2, object : LineItemRequestInterface.Completion {
                override fun success(lineItem: LineItem?) = OrderRequestsService().checkoutNext(order.number!!, orderCompletion { cart.order = it })
                override fun failure(error: ApiError) = throw AssertionError(error.description)
            })
        })
        // The callbacks complete later, so setup waits until the order reaches the address state.
        waitUntil { cart.order?.state == "address" }
    }

    @Test
    fun anAddressNeedsEveryFieldACountryAndTheCountrysState() {
        val viewModel = CheckoutBillingAddressViewModel(cart)
        viewModel.reset()
        waitUntil { viewModel.countryTitles.value != null }
        viewModel.firstname = "Sam"
        viewModel.lastname = "Rivers"
        viewModel.address = "1 Main Street"
        viewModel.city = "Springfield"
        viewModel.zip = "12345"
        // Every text field is filled but no country is chosen, so submitting stays disabled.
        assertEquals(false, viewModel.submitButtonEnabled.value)

        // Germany has no states; the United States needs one.
        viewModel.selectedCountryIndex = viewModel.countryTitles.value!!.indexOf("Germany")
        // The state list loads per country; for Germany it arrives without a state being required.
        waitUntil { viewModel.stateTitles.value != null }
        assertEquals(true, viewModel.submitButtonEnabled.value)
        viewModel.selectedCountryIndex = viewModel.countryTitles.value!!.indexOf("United States")
        waitUntil { viewModel.stateTitles.value?.isNotEmpty() == true }
        assertEquals(false, viewModel.submitButtonEnabled.value)
        // A blank zip is refused even with a state chosen, so whitespace does not count as filled.
        viewModel.zip = " "
        viewModel.selectedStateIndex = 0
        assertEquals(false, viewModel.submitButtonEnabled.value)
        viewModel.zip = "12345"
        assertEquals(true, viewModel.submitButtonEnabled.value)
    }

    @Test
    fun anOrderIsPaidWithATypedCardAndCompleted() {
        var step = "billing address"
        val address = CheckoutBillingAddressViewModel(cart).apply { onOpenBillingAddress = { step = "shipping address" } }
        address.reset()
        waitUntil { address.countryTitles.value != null }
        address.firstname = "Sam"; address.lastname = "Rivers"; address.address = "1 Main Street"; address.city = "Berlin"; address.zip = "10115"
        address.selectedCountryIndex = address.countryTitles.value!!.indexOf("Germany")
        // Waits until Germany's state list has loaded and the address is accepted before
        // submitting.
        waitUntil { address.submitButtonEnabled.value == true }
        address.submitAddress()
        waitUntil { step == "shipping address" }

        // The first billing address also ships the order, so shipping starts as "same as billing".
        val shipping = CheckoutShippingAddressViewModel(cart).apply { onOpenBilling = { step = "card" } }
        shipping.reset()
        assertEquals(true, shipping.checkboxValue)
        shipping.submitAddress()
        waitUntil { step == "card" }
        // Submitting the shipping step moves the server's order to payment.
        assertEquals("payment", cart.order!!.state)

        val card = CheckoutBillingViewModel(cart).apply { onOpenReview = { step = "review" } }
        card.reset()
        val context = ApplicationProvider.getApplicationContext<App>()
        // The fields take, in order, the card number, holder name, expiry and security code as
        // setupUiListeners receives them.
        val fields = List(4) { TextInputField(context) }
        card.setupUiListeners(fields[0], fields[1], fields[2], fields[3], null, null)
        fields[0].editText.setText("4242424242424242")
        fields[1].editText.setText("Sam Rivers")
        fields[2].editText.setText("1299")
        fields[3].editText.setText("123")
        // The typed values alone must enable the pay button.
        assertEquals(true, card.submitButtonEnabled.value)
        card.pay(context)
        waitUntil { step == "review" }

        val review = CheckoutReviewOrderViewModel(cart, App.userRepository).apply { onSuccess = { step = "complete" } }
        // Review shows only the last four digits of the typed card.
        assertEquals("...4242", review.cardLastDigits)
        // The total, $30.00, must match the single payment the server records below.
        assertEquals("$30.00", review.totalValue)
        val number = cart.order!!.number
        review.onSubmit()
        waitUntil { step == "complete" }
        // Completing the order clears it from the cart.
        assertNull(cart.order)
        val order = backend.orders.single { it.number == number }
        assertEquals("complete", order.state)
        assertEquals(listOf(30.0), order.payments.map { it.amount })
    }

    /**
     * Wraps a success lambda as the service's completion; a null order fails at the !! and an API
     * error is thrown as an AssertionError carrying its description.
     */
    private fun orderCompletion(success: (Order) -> Unit) = object : OrderRequestsServiceInterface.Completion {
        override fun success(order: Order?) = success(order!!)
        override fun failure(error: ApiError) = throw AssertionError(error.description)
    }
}
