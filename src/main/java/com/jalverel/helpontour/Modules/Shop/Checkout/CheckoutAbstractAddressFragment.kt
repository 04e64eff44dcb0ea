/*
 * Base fragment for a checkout address form: a subclass supplies the view model, and this class
 * builds the form view in code with Anko, copies the view model's values into the inputs and sends
 * each later edit back to it. LiveData observers registered in onCreate keep the country and state
 * buttons, the submit button, the progress indicator and any open picker in step with the view
 * model. Country and state are chosen in a PickerFragment shown inside a ModalDialogFragment, and
 * a selection writes its index to the view model and closes the dialog.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment
import com.jalverel.helpontour.Modules.Picker.PickerFragment
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

abstract class CheckoutAbstractAddressFragment: Fragment() {

    /**
     * Every use is null-safe, so if createViewModel returns null the form is built but stays
     * unbound.
     */
    protected var viewModel: CheckoutAbstractAddressViewModel? = null
    protected var addressView: CheckoutAddressView? = null

    /**
     * Kept only while its dialog is open, so the countryTitles observer can feed a list that
     * arrives late; it is cleared again on close or selection.
     */
    private var countryPickerFragment: PickerFragment? = null
    private var statePickerFragment: PickerFragment? = null

    /**
     * Called on each onCreate, before the observers are added.
     */
    abstract fun createViewModel(): CheckoutAbstractAddressViewModel?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        // The observers are tied to the fragment's lifecycle, not the view's, so they outlive a
        // rebuilt view and reach it only through the nullable addressView.
        addObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The reset runs each time the view is rebuilt, before fillAddress copies the view model's
        // values into the new inputs.
        viewModel?.reset()
        addressView = object : AnkoComponent<CheckoutAbstractAddressFragment> {
            override fun createView(ui: AnkoContext<CheckoutAbstractAddressFragment>): CheckoutAddressView {
                // With theme 0, no extra theme wraps the context.
                val view = CheckoutAddressView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, view)
                return view
            }
        }.createView(AnkoContext.create(inflater.context, this, false))
        // Must follow the assignment above, because setupView and fillAddress read addressView.
        setupView()
        return addressView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The focused view is taken from the enclosing checkout dialog, so the keyboard it raised
        // is dismissed with this form.
        Utils.hideKeyboard(context, findCheckoutBaseFragment()?.dialog?.currentFocus)
    }

    protected open fun addObservers() {
        viewModel?.countryTitles?.observe(this, Observer {
            countryPickerFragment?.setItems(it ?: emptyList())
            // A null list means still loading: the open picker shows an empty list in loading mode
            // until the titles arrive.
            countryPickerFragment?.setLoadingMode(it == null)
        })
        viewModel?.error?.observe(this, Observer {
            if(it != null) {
                // dismissError runs from the dialog's callback when the dialog closes.
                Utils.displayDialog(context!!, it) {
                    viewModel?.dismissError()
                }
            }
        })
        viewModel?.stateTitles?.observe(this, Observer {
            // A changed state list can hide, show, enable or disable the state button.
            updateStateButtonState()
            statePickerFragment?.setItems(it ?: emptyList())
        })
        viewModel?.selectedCountryName?.observe(this, Observer {  addressView?.countryButton?.textView?.text = it })
        viewModel?.selectedStateName?.observe(this, Observer {  addressView?.stateButton?.textView?.text = it })
        // A null value leaves the submit button disabled.
        viewModel?.submitButtonEnabled?.observe(this, Observer {  addressView?.submitButton?.isEnabled = it ?: false })
        viewModel?.isLoading?.observe(this, Observer { addressView?.progressIndicator?.visibility = if(it == true) View.VISIBLE else View.GONE })
    }

    protected open fun setupView() {
        addressView?.countryButton?.setOnClickListener { openCountryPicker() }
        addressView?.stateButton?.setOnClickListener { openStatePicker() }

        // The change listeners are attached only after this fill, so the initial setText calls
        // cannot trigger them.
        fillAddress()

        addressView?.firstnameTF?.setOnValueChanged {viewModel?.firstname = it}
        addressView?.lastnameTF?.setOnValueChanged {viewModel?.lastname = it}
        addressView?.addressTF?.setOnValueChanged {viewModel?.address = it}
        addressView?.apartmentTF?.setOnValueChanged {viewModel?.apartment = it}
        addressView?.cityTF?.setOnValueChanged {viewModel?.city = it}
        addressView?.zipTF?.setOnValueChanged {viewModel?.zip = it}
    }

    protected fun fillAddress() {
        addressView?.firstnameTF?.editText?.setText(viewModel?.firstname)
        addressView?.lastnameTF?.editText?.setText(viewModel?.lastname)
        addressView?.addressTF?.editText?.setText(viewModel?.address)
        addressView?.apartmentTF?.editText?.setText(viewModel?.apartment)
        addressView?.cityTF?.editText?.setText(viewModel?.city)
        addressView?.zipTF?.editText?.setText(viewModel?.zip)
        addressView?.countryButton?.textView?.setText(viewModel?.selectedCountryName?.value)
        addressView?.stateButton?.textView?.setText(viewModel?.selectedStateName?.value)
        addressView?.submitButton?.isEnabled = viewModel?.submitButtonEnabled?.value ?: false

        updateStateButtonState()
    }

    protected fun updateStateButtonState() {
        // Example: a null list leaves the button visible but disabled, an empty list hides it, and
        // a non-empty list shows it, enabled unless allFieldsDisabled is true.
        addressView?.stateButton?.visibility = if(viewModel?.stateTitles?.value?.isEmpty() == true) View.GONE else View.VISIBLE
        addressView?.stateButton?.isEnabled = viewModel?.stateTitles?.value != null && viewModel?.allFieldsDisabled?.value != true
    }

    private fun openCountryPicker() {
        // No text input keeps focus while the picker dialog covers the form.
        clearFocusFromInputs()

        val modalDialogFragment = ModalDialogFragment()
        countryPickerFragment = PickerFragment()
        // May be null, and the picker scrolls only when an index exists.
        val selectedCountryIndex = viewModel?.selectedCountryIndex
        countryPickerFragment?.setSelectedIndex(selectedCountryIndex)
        countryPickerFragment?.setItems(viewModel?.countryTitles?.value ?: emptyList())
        // Loading mode stays on until the countryTitles observer delivers a non-null list.
        countryPickerFragment?.setLoadingMode(viewModel?.countryTitles?.value == null)
        selectedCountryIndex?.let {  countryPickerFragment?.scrollToIndex(it)}
        modalDialogFragment.setContentFragment(countryPickerFragment!!)
        countryPickerFragment?.setOnClose {
            modalDialogFragment.dismiss()
            // The field is cleared so later list updates are not sent to a picker that has closed.
            countryPickerFragment = null
        }
        countryPickerFragment?.setOnItemSelected {
            // The button text changes only through the selectedCountryName observer, not here.
            viewModel?.selectedCountryIndex = it
            modalDialogFragment.dismiss()
            countryPickerFragment = null
        }
        modalDialogFragment.show(fragmentManager?.beginTransaction(), "CountryPickerFragment")
    }

    private fun openStatePicker() {
        clearFocusFromInputs()

        val modalDialogFragment = ModalDialogFragment()
        statePickerFragment = PickerFragment()
        val selectedStateIndex = viewModel?.selectedStateIndex
        statePickerFragment?.setSelectedIndex(selectedStateIndex)
        // No loading mode is set here, since the state button is disabled while the state list is
        // null.
        statePickerFragment?.setItems(viewModel?.stateTitles?.value ?: emptyList())
        selectedStateIndex?.let {  statePickerFragment?.scrollToIndex(it)}
        modalDialogFragment.setContentFragment(statePickerFragment!!)
        statePickerFragment?.setOnClose {
            modalDialogFragment.dismiss()
            statePickerFragment = null
        }
        statePickerFragment?.setOnItemSelected {
            viewModel?.selectedStateIndex = it
            modalDialogFragment.dismiss()
            statePickerFragment = null
        }
        modalDialogFragment.show(fragmentManager?.beginTransaction(), "StatePickerFragment")
    }

    private fun clearFocusFromInputs() {
        // Only the six text inputs are cleared; the picker buttons are not in this list.
        listOf(
            addressView?.firstnameTF,
            addressView?.lastnameTF,
            addressView?.addressTF,
            addressView?.apartmentTF,
            addressView?.cityTF,
            addressView?.zipTF
        ).forEach { it?.clearFocus() }
    }
}
