/*
 * Shows the order review step of checkout, built in code with Anko instead of inflated from XML.
 * onCreate makes the view model and registers its observers, but only when the current checkout
 * data provider has a cart repository. onCreateView then builds the view and setupView fills it
 * once from the view model's values. After that, only the submit button and the progress indicator
 * change, and both are driven by the submitButtonEnabled and isLoading observers. A successful
 * submit calls back into the fragment, which navigates to the completion screen and passes the
 * user's email.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.jalverel.helpontour.App
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.Modules.Shop.Cart.OrderItemUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class CheckoutReviewOrderFragment : Fragment() {

    //region Properties

    private lateinit var view: CheckoutReviewOrderView

    /**
     * Stays null when no cart repository is available, and every use goes through a safe call, so
     * the screen still renders with empty values.
     */
    private var viewModel: CheckoutReviewOrderViewModel? = null

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no cart repository, neither the view model nor any observer is created.
        FragmentDataProvider.currentCheckoutDataProvider?.cartRepository?.let { repo ->
            val factory = CheckoutReviewOrderViewModelFactory(repo, App.userRepository)
            viewModel = ViewModelProviders
                .of(this, factory)
                .get(CheckoutReviewOrderViewModel::class.java)

            addObservers()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Resets the host's toolbar before setting this step's title, so toolbar state from an
        // earlier checkout step does not carry over.
        findCheckoutBaseFragment()?.run {
            toolbarManager?.resetToolbarState()
            toolbarManager?.setTitle("Review Order")
        }
        val ankoContext = object : AnkoComponent<CheckoutReviewOrderFragment> {
            override fun createView(ui: AnkoContext<CheckoutReviewOrderFragment>) = with(ui) {
                ankoView({ CheckoutReviewOrderView(it) }, 0) {}
            }
        }
        // The view must be assigned here before setupView runs, since setupView and the observers
        // all write through it.
        view = ankoContext.createView(AnkoContext.create(inflater.context, this))
        setupView()
        return view
    }

    //endregion

    //region Methods

    private fun addObservers() {
        viewModel?.run {
            // Success is a plain callback rather than LiveData, so it is set directly and not tied
            // to the fragment's lifecycle.
            onSuccess = { openPurchaseCompletedScreen() }
            // Only non-null messages open a dialog, and dismissing it clears the error in the view
            // model.
            error?.observe(this@CheckoutReviewOrderFragment,Observer<String?> {stringError ->
                stringError?.let { s ->
                    Utils.displayDialog(context!!, s) {
                       viewModel?.dismissError()
                    }
                }
            })
            // Both observers share one refresh because the button and the spinner read both values
            // together.
            submitButtonEnabled?.observe(this@CheckoutReviewOrderFragment, Observer<Boolean> {
                updateSubmitButtonState()
            })
            isLoading?.observe(this@CheckoutReviewOrderFragment, Observer<Boolean> {
                updateSubmitButtonState()
            })
        }
    }

    private fun setupView() {
        // Without a view model, the list of order items is shown empty.
        val items: List<OrderItemUIModel> = viewModel?.items ?: emptyList()
        view.fillOrderItems(items)
        view.shippingAddressTV.text = viewModel?.shippingAddress
        view.shippingValueTV.text = viewModel?.shippingValue
        view.taxesValueTV.text = viewModel?.taxesValue
        view.subtotalValueTV.text = viewModel?.subtotalValue
        view.totalValueTV.text = viewModel?.totalValue
        view.cardLastDigitsTV.text = viewModel?.cardLastDigits
        view.zipCodeTV.text = viewModel?.zipCode
        view.submitButton.setOnClickListener {
            viewModel?.onSubmit()
        }
        // Both edit buttons pop back to an earlier checkout step instead of pushing a new screen.
        view.editAddressButton.setOnClickListener {
            findCheckoutBaseFragment()?.popToDestination(R.id.checkout_shipping_address_dest)
        }
        view.editPaymentMethodButton.setOnClickListener {
            findCheckoutBaseFragment()?.popToDestination(R.id.checkout_billing_dest)
        }
        updateSubmitButtonState()
    }

    private fun openPurchaseCompletedScreen() {
        try {
            view.run {
                val controller = Navigation.findNavController(this)
                // An empty string is passed when no email is available.
                val actionDest = viewModel?.userEmail?:""
                controller.navigate(CheckoutReviewOrderFragmentDirections.ActionReviewOrderDestToChenkoutCompleteDest(actionDest))
            }
        } catch (excep: Exception) {}
    }

    private fun updateSubmitButtonState() {
        // The button is disabled only by an explicit false. For example, a null view model or an
        // unset value gives null != false, which is true, so the button stays enabled.
        view.submitButton.isEnabled = viewModel?.submitButtonEnabled?.value != false
        // The spinner shows only when isLoading is exactly true.
        view.progressIndicator.visibility = if (viewModel?.isLoading?.value == true) View.VISIBLE else View.GONE
    }

    //endregion
}
