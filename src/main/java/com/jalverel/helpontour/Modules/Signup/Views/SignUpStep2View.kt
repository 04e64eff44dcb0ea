/*
 * Builds the second sign-up form in code with Anko: a scroll view holding a title and step
 * indicator, then a country selector, a postal-code field, three checkboxes and a primary button,
 * in that order. All views are created once in init. The interactive children are stored in
 * properties that only this class can set, so they are non-null once the constructor returns.
 * Title and checkbox texts come from AppConfig.uiConfig.signup, while hints and the button label
 * come from string resources.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.SelectButton
import com.jalverel.helpontour.Components.StepView
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.R

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SignUpStep2View(context: Context) : _RelativeLayout(context) {
    /**
     * Each of these is assigned inside init. Outside code can read them but never replace them.
     */
    var chooseCountryButton : SelectButton? = null
        private set
    var postalCodeIF: TextInputField? = null
        private set
    var promoCheckboxView: CheckboxView? = null
        private set
    var termsCheckboxView: CheckboxView? = null
        private set
    var privacyPolicyCheckboxView : CheckboxView? = null
        private set
    var signUpButton: PrimaryButton? = null
        private set


    init {

        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        scrollView {
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // Stretching the scroll content to the viewport height lets Gravity.BOTTOM below push
            // the form to the bottom of the screen when it fits. Longer content scrolls instead.
            isFillViewport = true
            relativeLayout {
                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                gravity = Gravity.BOTTOM

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    leftPadding = dip(16)
                    rightPadding = dip(16)

                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        setupConfig(AppConfig.uiConfig.signup.title)
                    }.lparams(width = matchParent, height = wrapContent) {
                        bottomMargin = dip(16)
                    }

                    relativeLayout {
                        layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                            bottomMargin = dip(24)
                        }
                        gravity = Gravity.CENTER_HORIZONTAL

                        // The step indicator sits in its own centered wrapper, and no reference to
                        // it is kept.
                        ankoView({ StepView(it, false) }, theme = 0) {}
                    }

                    chooseCountryButton = ankoView({ SelectButton(it) }, theme = 0) {
                        layoutParams = RelativeLayout.LayoutParams(matchParent, dip(56)).apply {
                            bottomMargin = dip(16)
                        }
                        // The selector's textView is nullable, so the hint is set only when it
                        // exists.
                        textView?.hintResource = R.string.signup_choose_country_hint
                    }

                    postalCodeIF = ankoView({ TextInputField(it) }, theme = 0) {
                        // Free text with the auto-complete flag.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            bottomMargin = dip(12)
                        }
                        editText.hintResource = R.string.signup_postal_code_hint
                    }

                    // Read once and shared by the three checkboxes below.
                    val config = AppConfig.uiConfig.signup

                    promoCheckboxView = ankoView({ CheckboxView(it) }, theme = 0) {
                        // Each checkbox gets its own fixed resource id, distinct from the other
                        // two.
                        id = R.id.signup_promo_checkbox_view
                        setText(config.promoText.text)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = dip(10)
                        }
                    }

                    termsCheckboxView = ankoView({ CheckboxView(it) }, theme = 0) {
                        id = R.id.signup_terms_checkbox_view
                        setText(config.termsOfServiceText.text)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = dip(10)
                        }
                    }

                    // This checkbox has a larger bottom margin than the other two, to leave more
                    // space above the button.
                    privacyPolicyCheckboxView = ankoView({ CheckboxView(it) }, theme = 0) {
                        id = R.id.signup_policy_checkbox_view
                        setText(config.privacyPolicyText.text)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = dip(14)
                        }
                    }

                    // The label is resolved from resources before the button is built and is
                    // passed to fill below.
                    val signUpTitle = context.getString(R.string.signup_step2_signup_button)
                    signUpButton = ankoView({ PrimaryButton(it) }, theme = 0) {
                        layoutParams = LinearLayout.LayoutParams(matchParent, dip(56)).apply { bottomMargin = dip(16) }
                    }.apply {
                        // fill runs after the ankoView block has set the layout params, so the
                        // label and chevron icon go onto the button once it is in the form.
                        fill(signUpTitle, R.drawable.ic_chevron_right)
                    }
                }

            }
        }
    }

}
