/*
 * Builds a scrolling shipping-address form in code with Anko. It stacks a checkbox, six text
 * inputs, country and state select buttons, and a submit button with a progress spinner over it in
 * one vertical layout. Every child is created in init and stored in a property that only this
 * class can set, so callers read and wire the views after construction. The submit button starts
 * blank with no icon until setSubmitButtonText fills it.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.SelectButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Modules.Signup.Views.CheckboxView
import com.jalverel.helpontour.R

import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.setHintResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CheckoutAddressView(context: Context) : _ScrollView(context) {
    /**
     * Each view property is assigned inside init, so it is set before construction returns; the
     * private setter keeps reassignment inside this class.
     */
    lateinit var checkboxView: CheckboxView
        private set

    lateinit var firstnameTF: TextInputField
        private set

    lateinit var lastnameTF: TextInputField
        private set

    lateinit var addressTF: TextInputField
        private set

    lateinit var apartmentTF: TextInputField
        private set

    lateinit var cityTF: TextInputField
        private set

    lateinit var zipTF: TextInputField
        private set

    lateinit var countryButton: SelectButton
        private set

    lateinit var stateButton: SelectButton
        private set

    lateinit var submitButton: PrimaryButton
        private set

    lateinit var progressIndicator: ProgressBar
        private set

    init {
        // Sets FrameLayout params filling the parent in both directions.
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        verticalLayout {
            checkboxView = ankoView(::CheckboxView, 0) {
                // The checkbox starts with an empty label.
                setText("")
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dip(16)
                }
            }

            firstnameTF = ankoView(::TextInputField, 0) {
                // Name fields capitalize each word, while the address, apartment and city fields
                // below capitalize only sentence starts.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                editText.setHintResource(R.string.shipping_firstname_hint)
                // With saving disabled, the edit text does not store or restore its own text
                // through the framework's instance state, so whatever fills the form must supply
                // it again after the view is recreated.
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            lastnameTF = ankoView(::TextInputField, 0) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                editText.setHintResource(R.string.shipping_lastname_hint)
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            addressTF = ankoView(::TextInputField, 0) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                editText.setHintResource(R.string.shipping_address_hint)
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            apartmentTF = ankoView(::TextInputField, 0) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                editText.setHintResource(R.string.shipping_apartment_hint)
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            cityTF = ankoView(::TextInputField, 0) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                editText.setHintResource(R.string.shipping_city_hint)
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            // The zip field sets no input type, so its edit text keeps the default from
            // TextInputField.
            zipTF = ankoView(::TextInputField, 0) {
                editText.setHintResource(R.string.shipping_zip_hint)
                editText.isSaveEnabled = false
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }

            countryButton = ankoView(::SelectButton, 0) {
                // The select button gets a fixed 56dp height, full width and the same 16dp top gap
                // as the text fields.
                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(56)).apply { topMargin = dip(16) }
                // textView is nullable; if it is null the hint is simply not set.
                textView?.setHintResource(R.string.shipping_country_hint)
            }

            stateButton = ankoView(::SelectButton, 0) {
                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(56)).apply { topMargin = dip(16) }
                textView?.setHintResource(R.string.shipping_state_hint)
            }

            // A relative layout lets the spinner sit centered on top of the button, both inside
            // one 56dp-high row.
            relativeLayout {
                // fill("", null) gives the button an empty label and no drawable until
                // setSubmitButtonText is called.
                submitButton = ankoView(::PrimaryButton, 0) { }
                    .apply { fill("", null) }
                    .lparams(matchParent, matchParent)

                progressIndicator = progressBar {
                    setIndeterminateIndicatorTint(ContextCompat.getColor(this.context, R.color.white0_6))
                    // The spinner stays hidden until a caller makes it visible.
                    visibility = View.GONE
                }.lparams { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(matchParent, dip(56)) {
                // This row gets a larger top gap than the 16dp between fields, plus 37dp of space
                // below it.
                topMargin = dip(24)
                bottomMargin = dip(37)
            }
        }.lparams(matchParent, wrapContent) {
            // The 16dp side margins apply to the whole column, so every field is inset equally.
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
    }

    /**
     * A null text becomes an empty label, and the chevron icon is added either way, so calling
     * this with null still changes the button from its initial blank, icon-free state.
     */
    fun setSubmitButtonText(text: String?) {
        submitButton.fill(text ?: "", R.drawable.ic_chevron_right)
    }
}
