/*
 * Runs the second sign-up step: a postal code field, a country chooser, three consent checkboxes
 * and a sign-up button built with Anko. Data flows both ways with the assigned SignUpViewModel:
 * fields are seeded from it, edits and picker choices are written back, and its selectedCountry
 * and postalCodeError LiveData are observed. Both onCreateView and assigning viewModel call
 * setupView, so whichever happens last fills the UI, and view work is skipped while view is null.
 * The button is enabled from current field and checkbox state, and a tap only invokes onSignUp.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.modules.CountryPicker.CountryPickerFragment
import com.jalverel.helpontour.Modules.Signup.Views.SignUpStep2View
import kotlin.properties.Delegates
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.listeners.onClick

class SignUpStep2Fragment : Fragment() {

    private var view: SignUpStep2View? = null

    var onSignUp: () -> Unit = {}
    /**
     * Runs after every assignment, including null, so observers are registered from the new value
     * with this fragment as lifecycle owner, and the view is re-populated; the old value is
     * ignored.
     */
    var viewModel by Delegates.observable<SignUpViewModel?>(null) { _, old, new ->
        addViewModelObservers()

        setupView()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): SignUpStep2View? {
        val ankoContext = object : AnkoComponent<SignUpStep2Fragment> {
            override fun createView(ui: AnkoContext<SignUpStep2Fragment>): SignUpStep2View {
                val stepView = SignUpStep2View(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, stepView)
                return stepView
            }
        }
        // Passing false keeps the view unattached, so the framework adds the returned root to the
        // container itself.
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        setupView()
        return view
    }

    private fun showCountryPicker() {
        val modalDialog = ModalDialogFragment()
        val fragment = CountryPickerFragment()
        modalDialog.setContentFragment(fragment)
        fragment.onClose = { modalDialog.dismiss() }
        // The picker opens on the current code; a selection only writes countryCode, and the
        // button label changes through the selectedCountry observer.
        fragment.selectedCountryCode = viewModel?.countryCode
        fragment.onItemSelection = {
            countryCode -> viewModel?.countryCode = countryCode
        }
        modalDialog.show(fragmentManager?.beginTransaction(), "CountryPickerFragment")
    }

    internal fun addViewModelObservers() {
        viewModel?.selectedCountry?.let {
            it.observe(this, Observer {
                // The label text counts as the filled country field, so the button state is
                // rechecked here.
                view?.chooseCountryButton?.textView?.setText(it)
                updateSignUpButtonState()
            })
        }
        viewModel?.postalCodeError?.let {
            it.observe(this, Observer {
                view?.postalCodeIF?.setError(it)
            })
        }
    }

    internal fun setupView() {
        view?.postalCodeIF?.editText?.setText(viewModel?.postalCode)

        view?.chooseCountryButton?.textView?.setText(viewModel?.selectedCountry?.value)
        view?.chooseCountryButton?.onClick { showCountryPicker() }

        // Each edit is pushed to the view model before the button state is rechecked.
        view?.postalCodeIF?.onValueChanged = {
            viewModel?.postalCode = it
            updateSignUpButtonState()
        }

        val signup = AppConfig.uiConfig.signup
        context?.let {
            // Each link's search starts at range.last of the previous match, so links found at
            // 5..12 and then later text are looked up from 12 on; a null range keeps the start.
            // The inner it is the link, not the context.
            var linkStart1 = 0
            signup.promoText.links?.forEach {
                val range = view?.promoCheckboxView?.addLink(it.text, linkStart1) {
                    viewModel?.onLinkTap(it.text, it.link)
                }
                if (range != null) linkStart1 = range.last
            }

            var linkStart2 = 0
            signup.privacyPolicyText.links?.forEach {
                val range = view?.privacyPolicyCheckboxView?.addLink(it.text, linkStart2) {
                    viewModel?.onLinkTap(it.text, it.link)
                }
                if (range != null) linkStart2 = range.last
            }

            var linkStart3 = 0
            signup.termsOfServiceText.links?.forEach {
                val range = view?.termsCheckboxView?.addLink(it.text, linkStart3) {
                    viewModel?.onLinkTap(it.text, it.link)
                }
                if (range != null) linkStart3 = range.last
            }
        }

        view?.promoCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }
        view?.termsCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }
        view?.privacyPolicyCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }

        view?.signUpButton?.onClick { onSignUp.invoke() }

        updateSignUpButtonState()
    }

    private fun updateSignUpButtonState() {
        // Elvis binds tighter than &&, so each missing checkbox view counts as unchecked; promo is
        // required along with terms and privacy.
        val checkBoxes = view?.promoCheckboxView?.isCheckBoxChecked ?: false &&
                view?.termsCheckboxView?.isCheckBoxChecked ?: false &&
                view?.privacyPolicyCheckboxView?.isCheckBoxChecked ?: false

        // Both checks read the views' text, not the view model, and whitespace-only text counts as
        // empty.
        val isFieldsFilled = view?.postalCodeIF?.editText?.text.isNullOrBlank() == false &&
                view?.chooseCountryButton?.textView?.text.isNullOrBlank() == false

        val isValid = checkBoxes && isFieldsFilled

        view?.signUpButton?.isEnabled = isValid
    }
}
