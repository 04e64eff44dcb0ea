/*
 * Builds the sign-in screen in code with Anko. A full-size background layer sits underneath a
 * scrollable constraint layout that holds a title, email and password fields, a reset-password
 * button, the log-in button and the sign-up button. The three buttons forward their clicks to
 * replaceable callback properties. The init block builds the layout before touching the accessors,
 * because they look views up by id on each call. The submit button is enabled only while both
 * fields contain non-blank text.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Extensions.setupUsingConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.button
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.constraint.layout.constraintLayout

class SignInView(context: Context): _RelativeLayout(context) {

    // region Variables

    val emailInput: TextInputField
        get() = findViewById<TextInputField>(R.id.login_email)!!
    /**
     * Like the email accessor, this runs findViewById with a forced non-null on every read, so it
     * throws if it is read before setupLayout has added a view with this id.
     */
    val passwordInput: TextInputField
        get() = findViewById<TextInputField>(R.id.login_password)!!
    val submitButton: Button
        get() = findViewById<Button>(R.id.login_submit)!!

    /**
     * These default to no-ops, so a click does nothing until the owner assigns a handler. The
     * click lambdas read the property when the click happens, so assigning it after construction
     * still takes effect.
     */
    var onLogIn: () -> Unit = {}
    var onSignUp: () -> Unit = {}
    var onForgotPassword: () -> Unit = {}

    // endregion

    // region Initialisation
    init {
        // This must run first, because the listener wiring and the state update below resolve the
        // fields and the button by id.
        setupLayout()

        // Each edit to either field recomputes the submit button's enabled state.
        emailInput.setOnValueChanged { updateSubmitButtonState() }
        passwordInput.setOnValueChanged { updateSubmitButtonState() }

        // This sets the initial state. With both fields empty, the submit button starts disabled.
        updateSubmitButtonState()
    }

    // endregion

    // region Setup Layout
    private fun setupLayout() {
        relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            val logoVisible = AppConfig.uiConfig.signin.isLogoVisible
            // The background is added before the scroll view, so the RelativeLayout draws it
            // underneath.
            ankoView({ LoginBackground(it, logoVisible) }, 0) {
                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
            }

            scrollView {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                // Stretches short content to the viewport's height so the bottom-anchored chain
                // sits at the bottom of the screen instead of collapsing to the top.
                isFillViewport = true

                relativeLayout {
                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                    // The children form a bottom-up stack. Each view's bottom is tied to the top
                    // of the next one, and the sign-up button is pinned to the parent's bottom.
                    // From the bottom up, the order is sign-up, log-in, reset-password, password,
                    // email, title.
                    constraintLayout {
                        layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
                        padding = dip(16)

                        ankoView({ TextInputField(it) }, 0) {
                            id = R.id.login_email
                            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                bottomToTop = R.id.login_password
                                bottomMargin = dip(16)
                                // validate() resolves the bottomToTop and margin values set on
                                // these params into the constraint layout's internal form.
                                validate()
                            }
                            editText.hint = "Email"
                            enableAutofill()
                        }

                        ankoView({ TextInputField(it, true) }, 0) {
                            id = R.id.login_password
                            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                bottomToTop = R.id.login_forgot
                                bottomMargin = dip(16)
                                validate()
                            }
                            editText.hint = "Password"
                            enableAutofill()
                        }

                        textView {
                            gravity = Gravity.CENTER_HORIZONTAL
                            setupConfig(AppConfig.uiConfig.signin.title)

                            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                bottomToTop = R.id.login_email
                                bottomMargin = dip(32)
                                validate()
                            }
                        }

                        val resetPasswordConfig = AppConfig.uiConfig.signin.resetPasswordButton
                        // A null configured title falls back to an empty string, which leaves the
                        // button with only its padding spaces.
                        val resetPasswordTitle = resetPasswordConfig.title.text ?: ""
                        button {
                            id = R.id.login_forgot
                            setupUsingConfig(resetPasswordConfig)
                            onClick { onForgotPassword() }

                            height = dip(56)
                            width = matchParent
                            layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(56)).apply {
                                bottomToTop = R.id.login_submit
                                bottomMargin = dip(16)
                                validate()
                            }

                            backgroundColor = Color.TRANSPARENT
                            typeface = Font.semiboldTF()
                            textSize = 16f

                            // Four spaces on each side widen the visible text. Setting
                            // transformationMethod to null removes the button's default all-caps
                            // transformation, so the title keeps its configured case.
                            val attributedString = SpannableString("    $resetPasswordTitle    ")
                            text = attributedString
                            transformationMethod = null
                        }

                        // Unlike the other two buttons, which take their titles from AppConfig,
                        // the log-in title comes from string resources.
                        val loginButtonTitle = context.resources.getString(R.string.login_button_title)
                        ankoView({ PrimaryButton(it) }, 0) {
                            id = R.id.login_submit
                            fill(loginButtonTitle, R.drawable.ic_chevron_right)
                            onClick { onLogIn() }

                            layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(56)).apply {
                                bottomToTop = R.id.login_create
                                bottomMargin = dip(16)
                                validate()
                            }
                        }

                        button {
                            id = R.id.login_create
                            setupUsingConfig(AppConfig.uiConfig.signin.signUpButton)
                            onClick { onSignUp() }

                            height = dip(56)
                            width = matchParent
                            layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(56)).apply {
                                // This is the only constraint tied to the parent, and every other
                                // view stacks upward from it.
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                validate()
                            }

                            backgroundColor = Color.TRANSPARENT
                            typeface = Font.semiboldTF()
                            textSize = 16f

                            val title = AppConfig.uiConfig.signin.signUpButton.title.text ?: ""
                            text = SpannableString("    $title    ")
                            transformationMethod = null
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region Helpers
    private fun updateSubmitButtonState() {
        // isNotBlank treats whitespace-only input as empty. For example, "  " in either field
        // keeps the button disabled. No email format is checked.
        submitButton.isEnabled = emailInput.editText.text.isNotBlank() &&
                passwordInput.editText.text.isNotBlank()
    }

    // endregion
}
