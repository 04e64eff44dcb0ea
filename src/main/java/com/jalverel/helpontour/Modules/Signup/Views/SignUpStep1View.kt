/*
 * Builds the first sign-up screen in code with Anko builders. A scroll view wraps a bottom-gravity
 * relative layout, which holds a vertical column with a title, a step indicator, three text input
 * fields and two full-width buttons. All of it is built once in init, and each field or button is
 * kept in a property with a private setter, so callers can read these references but never replace
 * them. Layout changes of the inner container are forwarded to the onLayoutChanged callback, which
 * does nothing until a caller assigns one.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.SpannableString
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.stepView
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.UIConfigComponents.toColorStateList

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko._RelativeLayout

class SignUpStep1View(context: Context) : _RelativeLayout(context) {
    companion object {
        /**
         * Resource id given to the vertical column, so that other code can find the column by id.
         */
        const val contentLayoutId = R.id.signup_1_content_layout_id
    }

    /**
     * Read each time the inner layout's listener fires, so a lambda assigned after construction
     * still takes effect.
     */
    var onLayoutChanged = {}

    /**
     * Declared before init and assigned inside it, so these references are set by the time the
     * constructor returns.
     */
    var usernameIF: TextInputField? = null
        private set
    var emailIF: TextInputField? = null
        private set
    var passwordIF: TextInputField? = null
        private set
    var continueButton: PrimaryButton? = null
        private set
    var signInButton: Button? = null
        private set

    init {
        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

        scrollView {
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            // Stretches the child to the viewport's height, so the BOTTOM gravity below can pin
            // the column to the bottom when the content is shorter than the screen.
            isFillViewport = true

            relativeLayout {
                layoutParams = android.widget.RelativeLayout.LayoutParams(matchParent,matchParent)
                gravity = Gravity.BOTTOM

                verticalLayout {
                    id = contentLayoutId

                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    leftPadding = dip(16)
                    rightPadding = dip(16)
                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        setupConfig(AppConfig.uiConfig.signup.title)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = dip(16)
                    }
                    relativeLayout {
                        layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply { bottomMargin = dip(24) }
                        gravity = Gravity.CENTER_HORIZONTAL
                        stepView(true) {}
                    }
                    usernameIF = textInputField {
                        // Bitwise-ors the auto-complete flag into the plain text class. The email
                        // field is left with whatever input type textInputField sets by default.
                        setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE)
                        lparams(matchParent, wrapContent) {
                            bottomMargin = dip(16)
                        }
                        editText.hintResource = R.string.signup_username_hint
                    }
                    emailIF = textInputField {
                        lparams(matchParent, wrapContent) {
                            bottomMargin = dip(16)
                        }
                        editText.hintResource = R.string.signup_email_hint
                    }
                    // isSecure is set only for the password field.
                    passwordIF = textInputField(isSecure = true) {
                        lparams(matchParent, wrapContent) {
                            bottomMargin = dip(16)
                        }
                        editText.hintResource = R.string.signup_password_hint
                    }
                    val continueTitle = context.getString(R.string.signup_step1_continue_button)
                    continueButton = primaryButton {
                        lparams(width = matchParent, height = dip(56)) { bottomMargin = dip(16) }
                    }.apply {
                        // fill runs after primaryButton has returned the added button, so it
                        // receives the title string read just above.
                        fill(continueTitle, R.drawable.ic_chevron_right)
                    }
                    val loginTitle = context.getString(R.string.signup_step1_login_button)
                    // A theme of 0 builds the Button with the parent context and no extra theme.
                    signInButton = ankoView({ Button(it) }, theme = 0) {
                        // The configured font, size and color are applied first, but the apply
                        // block below runs afterwards and replaces the typeface and text size, so
                        // only the configured text color remains.
                        val loginButton = AppConfig.uiConfig.signup.loginButton
                        typeface = loginButton.title.font.toTypeface()
                        textSize = loginButton.title.fontSize
                        setTextColor(loginButton.title.color.toColorStateList())
                        lparams(width = matchParent, height = dip(56)) { bottomMargin = dip(16) }
                    }.apply {
                        // Transparent, text-only button styling applied after it is added
                        height = dip(56)
                        width = matchParent
                        // Eight hex digits give an alpha of zero, so the button has a fully
                        // transparent background and only its text shows.
                        backgroundColor = Color.parseColor("#00000000")
                        typeface = Font.semiboldTF()
                        textSize = 16f
                        // Four spaces on each side of the title widen the text area.
                        text = SpannableString("    $loginTitle    ")
                        // Clearing the transformation method stops any all-caps transformation
                        // from the button style, so the title shows exactly as written.
                        transformationMethod = null
                    }
                }
                // All nine listener arguments are ignored; the callback runs on every layout
                // change of this container.
                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onLayoutChanged() }
            }
        }
    }
}
