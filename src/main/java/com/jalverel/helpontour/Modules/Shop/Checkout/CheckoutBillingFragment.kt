/*
 * Runs the checkout billing form: it ties a CheckoutBillingViewModel, built from the current
 * checkout cart repository, to a CheckoutBillingView built in code with Anko. onCreate creates the
 * view model and registers LiveData observers that push loading state, input filters, hints, brand
 * icons and field errors into whatever view currently exists. onCreateView resets the view model,
 * sets up the shared checkout toolbar, builds the view, wires the field listeners and then copies
 * the whole view model state into it. A review tap asks the view model to pay, and the view
 * model's onOpenReview callback moves on to the order review screen.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.Misc.FragmentDataProvider
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.internals.AnkoInternals

class CheckoutBillingFragment : Fragment() {

    /**
     * Replaced each time onCreateView runs. Observers reach it through null-safe calls, so an
     * update that arrives while no view exists is dropped.
     */
    var view: CheckoutBillingView? = null
    /**
     * Stays null when there is no checkout data provider or cart repository. In that case no
     * observers are registered and every view model call below does nothing.
     */
    private var viewModel: CheckoutBillingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered once per fragment instance here, not once per created view.
        FragmentDataProvider.currentCheckoutDataProvider?.cartRepository?.also { cartRepository ->
            viewModel = ViewModelProviders.of(this, CheckoutBillingViewModelFactory(cartRepository)).get(CheckoutBillingViewModel::class.java)
            addObservers()
        }

        // FLAG_SECURE keeps the card form out of screenshots and the recent-apps preview until
        // onDestroy clears it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset runs before setupView reads the view model's fields into the new view.
        viewModel?.reset()
        findCheckoutBaseFragment()?.also { checkoutBaseFragment ->
            checkoutBaseFragment.toolbarManager?.resetToolbarState()
            checkoutBaseFragment.toolbarManager?.setTitle("Billing Info")
            // The close icon cancels the whole order through the base checkout fragment, not just
            // this step.
            checkoutBaseFragment.toolbarManager?.setRightIcon(CloseButton(context!!)) {
                checkoutBaseFragment.onCancelOrder()
            }
        }
        val ankoContext = object : AnkoComponent<CheckoutBillingFragment> {
            override fun createView(ui: AnkoContext<CheckoutBillingFragment>): CheckoutBillingView {
                val billingView = CheckoutBillingView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, billingView)
                return billingView
            }
        }
        // Passing false means the view is not attached to a parent here; it is returned to the
        // fragment framework instead.
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        setupView()
        return view
    }

    private fun addObservers() {
        viewModel?:return
        viewModel?.error?.observe(this, Observer {
            // A null error means there is nothing to show. The dialog's dismiss callback clears
            // the error in the view model.
            it ?: return@Observer

            Utils.displayDialog(context!!, it){
                viewModel?.dismissError()
            }
        })
        viewModel?.onOpenReview = { openReview() }
        viewModel?.isLoading?.observe(this, Observer {
            // A null value counts as false, so the indicator is hidden.
            view?.progressIndicator?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        viewModel?.submitButtonEnabled?.observe(this, Observer {
            view?.submitButton?.isEnabled = it == true
        })
        viewModel?.cardInputFilters?.observe(this, Observer {
            // When the value is null, an empty array is set, which removes every filter from the
            // field.
            view?.cardTF?.editText?.filters = it ?: emptyArray()
        })
        viewModel?.cvcInputFilters?.observe(this, Observer {
            view?.cvcTF?.editText?.filters = it ?: emptyArray()
        })
        viewModel?.cvcHintText?.observe(this, Observer {
            view?.cvcHintTV?.text = it
        })
        viewModel?.securityCodeName?.observe(this, Observer {
            view?.cvcTF?.editText?.hint = it
        })
        viewModel?.expireDateInputFilters?.observe(this, Observer {
            view?.expireDateTF?.editText?.filters = it ?: emptyArray()
        })
        viewModel?.cardBrandImageResource?.observe(this, Observer {
            view?.also { billingView ->
                updateBrandIcon(it, billingView.cardBrandImageView)
            }
        })
        viewModel?.onReloadView = { reloadView() }
        viewModel?.cardNumberError?.observe(this, Observer {
            // Only true shows the message. False or null clears the error.
            view?.cardTF?.error = if (it == true) getCardNumberErrorText() else null
        })
        viewModel?.cardExpireDateError?.observe(this, Observer {
            view?.expireDateTF?.error = if (it == true) getExpireDateErrorText() else null
        })
        viewModel?.cardCVCError?.observe(this, Observer {
            // Unlike the card number and expiry fields, no message text is given for the CVC
            // field.
            view?.cvcTF?.error = if (it == true) "" else null
        })
    }

    private fun setupView() {
        view?.onReviewTap = { onReviewTap() }
        viewModel?.setupUiListeners(
            cardTF = view?.cardTF,
            cardholderNameTF = view?.cardholderNameTF,
            expireDateTF = view?.expireDateTF,
            cvcTF = view?.cvcTF,
            useExistingCardButton = view?.useExistingCardButton,
            useNewCardButton = view?.useNewCardButton
        )
        // reloadView reads each LiveData .value directly, so a newly built view gets the current
        // state without waiting for an observer callback.
        reloadView()
    }

    private fun reloadView() {
        view?.also { billingView ->
            billingView.cardTF.editText?.setText(viewModel?.cardNumber)
            billingView.cardholderNameTF.editText?.setText(viewModel?.cardholderName)
            billingView.expireDateTF.editText?.setText(viewModel?.expireDate)
            billingView.cvcTF.editText?.setText(viewModel?.cvc)
            billingView.submitButton.isEnabled = viewModel?.submitButtonEnabled?.value ?: false
            billingView.cardTF.editText?.filters = viewModel?.cardInputFilters?.value ?: emptyArray()
            billingView.cvcTF.editText?.filters = viewModel?.cvcInputFilters?.value ?: emptyArray()
            billingView.cvcHintTV.text = viewModel?.cvcHintText?.value
            billingView.cvcTF.editText?.hint = viewModel?.securityCodeName?.value
            billingView.expireDateTF.editText?.filters = viewModel?.expireDateInputFilters?.value ?: emptyArray()
            updateBrandIcon(viewModel?.cardBrandImageResource?.value, billingView.cardBrandImageView)

            billingView.existingCardTF.editText?.setText(viewModel?.existingCardDigitsText)
            updateBrandIcon(viewModel?.existingCardBrandIconResource, billingView.existingCardBrandImageView)
            // These two lines always show exactly one layout. When useExistingCard is null, the
            // new-card layout is shown.
            billingView.existingCardLayout.visibility = if(viewModel?.useExistingCard == true) View.VISIBLE else View.GONE
            billingView.newCardLayout.visibility = if(viewModel?.useExistingCard == true) View.GONE else View.VISIBLE
            billingView.useExistingCardButtonLayout.visibility = if(viewModel?.hasExistingCard == true) View.VISIBLE else View.GONE
            billingView.useExistingCardButton.text = resources.getString(R.string.billing_use_existing_card_format).format(viewModel?.existingCardDigitsText)
        }
    }

    /**
     * A null resource hides the image. For example, a null brand hides cardBrandImageView, while a
     * non-null id shows it with that drawable.
     */
    private fun updateBrandIcon(resource: Int?, imageView: ImageView) {
        resource?.let {
            imageView.visibility = View.VISIBLE
            imageView.imageResource = it
        } ?: run {
            imageView.visibility = View.GONE
        }
    }

    private fun onReviewTap() {
        // Tapping review does not navigate directly. Navigation happens only through the
        // onOpenReview callback set in addObservers.
        viewModel?.pay(context!!)
    }

    private fun openReview() {
        view?.apply {
            try {
                // findNavController throws when no controller is found, and navigate throws when
                // this action isn't valid from the current destination, for example after a second
                // tap. Both cases are caught below.
                Navigation.findNavController(this).navigate(CheckoutBillingFragmentDirections.ActionCheckoutBillingDestToReviewOrderDest())
            } catch (ex: Exception) {
                // Navigation failures are ignored
            }
        }
    }

    /**
     * Returns null once the fragment is detached, and a null value leaves the field without an
     * error.
     */
    private fun getCardNumberErrorText() = context?.getString(R.string.billing_credit_card_error)

    private fun getExpireDateErrorText() = context?.getString(R.string.billing_expire_date_error)

}
