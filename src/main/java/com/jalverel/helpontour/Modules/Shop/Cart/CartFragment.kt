/*
 * Shows the shopping cart and routes its user actions to a CartViewModel built on the current
 * checkout cart repository. onCreate creates the view model, reloads it, subscribes to its
 * LiveData and points the adapter's remove, quantity and checkout callbacks at it. onCreateView
 * sets up the shared checkout toolbar and builds the CartView around the same adapter. Model,
 * loading and error updates flow back through the observers into the adapter and
 * CartView.updateState. The view model's onOpenCheckout hook drives navigation to the billing
 * address screen.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class CartFragment: Fragment() {

    private lateinit var viewModel: CartViewModel
    private var cartView: CartView? = null
    private val adapter = CartAdapter()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no checkout data provider or repository, onCreate stops here, leaving viewModel
        // uninitialized and the adapter callbacks unset; updateCartState guards against that
        // state.
        val cartRepository = FragmentDataProvider.currentCheckoutDataProvider?.cartRepository ?: return
        viewModel = ViewModelProviders.of(this, CartViewModelFactory(cartRepository)).get(CartViewModel::class.java)
        viewModel.reload()

        addObservers()

        adapter.onRemove = { i -> viewModel.removeItemAtIndex(i) }
        adapter.onCheckoutClick = { viewModel.openCheckoutTap() }
        adapter.onIncreaseQty = { i -> viewModel.increaseQtyForItemAtIndex(i) }
        adapter.onDecreaseQty = { i -> viewModel.decreaseQtyForItemAtIndex(i) }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        findCheckoutBaseFragment()?.let { baseFragment ->
            baseFragment.toolbarManager?.resetToolbarState()
            baseFragment.toolbarManager?.setTitle("Cart")
            // The close icon and the "back to store" tap below both call the base fragment's
            // onCancelOrder.
            baseFragment.toolbarManager?.setRightIcon(CloseButton(context!!)) {
                baseFragment.onCancelOrder?.invoke()
            }
        }

        // Builds the CartView and attaches it to the Anko context
        val ankoContext = object : AnkoComponent<CartFragment> {
            override fun createView(ui: AnkoContext<CartFragment>): CartView {
                val view = CartView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, view)
                return view
            }
        }
        // The final false leaves the view unattached to a parent; the returned CartView becomes
        // the fragment's root view.
        cartView = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        cartView?.recyclerView?.adapter = adapter
        // Observers registered in onCreate may fire before cartView exists, so data already held
        // is pushed into the new view here.
        adapter.notifyDataSetChanged()
        updateCartState()
        
        cartView?.onBackToStoreTap = {
            this.findCheckoutBaseFragment()?.onCancelOrder?.invoke()
        }

        return cartView
    }

    private fun addObservers() {
        viewModel.uiModel.observe(this, Observer {
            // A null model is shown as an empty list with an empty subtotal string.
            adapter.dataset = it?.items ?: emptyList()
            adapter.subtotal = it?.subtotal ?: ""
            adapter.notifyDataSetChanged()
            updateCartState()
        })
        viewModel.isLoading.observe(this, Observer {updateCartState()})
        viewModel.onOpenCheckout = { openBillingAddressScreen() }
        // Each non-null message opens a dialog; closing it calls dismissError.
        viewModel.error.observe(this, Observer {
            it?.let { message ->
                Utils.displayDialog(context!!, message) {
                    viewModel.dismissError()
                }
            }
        })
    }

    private fun updateCartState() {
        // Also reached from onCreateView when onCreate returned early.
        if (!::viewModel.isInitialized) return
        // A missing model or item list counts as empty, e.g. value null gives true.
        val isCartEmpty = viewModel.uiModel.value?.items?.isEmpty() ?: true
        cartView?.updateState(isCartEmpty, viewModel.isLoading.value ?: false)
    }

    private fun openBillingAddressScreen() {
        // With no view, such as after it is destroyed, the navigation is skipped.
        view?.let {
            val navController = Navigation.findNavController(it)
            navController.navigate(CartFragmentDirections.ActionCartDestToCheckoutBillingAddressDest())
        }
    }

}
