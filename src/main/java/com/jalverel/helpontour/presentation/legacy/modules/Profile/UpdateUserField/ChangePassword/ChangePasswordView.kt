/*
 * Builds the change-password screen in code with Anko: a padded scroll view over a vertical column
 * with three secure input fields and, below them, a 56dp box. In that box the submit button fills
 * the space and a progress bar, hidden at start, sits centred over it. The fields, the button and
 * the indicator are handed out through read-only properties, so a screen can bind them to its view
 * model and read input from them. ChangePasswordFragmentUI lets Anko create this view for
 * ChangePasswordFragment.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangePassword

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.useTextColors
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The change-password form: the current password, the new one and its confirmation, each with its
 * own error line, and the submit button with its progress indicator.
 */
class ChangePasswordView(context: Context) : _ScrollView(context) {

    /**
     * All five references are assigned inside the builder blocks of init, and the private setters
     * keep outside code from replacing them.
     */
    var oldIF: TextInputField? = null
        private set
    var newIF: TextInputField? = null
        private set
    var confirmationIF: TextInputField? = null
        private set
    var submitButton: PrimaryButton? = null
        private set
    var progressIndicator: ProgressBar? = null
        private set

    init {
        // The background comes from the app's UI configuration as a hex string, so it follows the
        // configured theme rather than a resource colour.
        backgroundColor = AppConfig.uiConfig.primaryBgColor.hexToColor()
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        padding = dip(16)
        verticalLayout {
            // The order of these calls is the order the fields appear on screen: current password,
            // new password, confirmation.
            oldIF = passwordField(R.string.profile_change_password_old_hint)
            newIF = passwordField(R.string.profile_change_password_new_hint)
            confirmationIF = passwordField(R.string.profile_change_password_confirmation_hint)
            relativeLayout {
                // The button fills the whole 56dp box, so the progress bar added next has the same
                // area to centre in.
                submitButton = primaryButton(context.getString(R.string.profile_change_password_submit_button)).lparams(matchParent, matchParent)
                // The bar is added after the button, so it is laid over the button in the same
                // box. It starts GONE and is tinted with the white0_6 colour.
                progressIndicator = progressBar {
                    setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams(matchParent, dip(56)) {
                // This margin is the gap between the confirmation field and the button box.
                topMargin = dip(16)
            }
        }.lparams(matchParent, wrapContent)
    }

    /**
     * Each call adds one secure TextInputField to the column, with the shared text colours and the
     * hint read from the given string resource, 16dp below whatever comes before it.
     */
    private fun _LinearLayout.passwordField(hint: Int): TextInputField =
        textInputField(isSecure = true) {
            useTextColors()
            editText.setHint(hint)
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(16)
        }
}

/**
 * Ignores the Anko context's owner and only uses its Context, so the fragment gets a fresh
 * ChangePasswordView each time a view is created.
 */
class ChangePasswordFragmentUI : AnkoComponent<ChangePasswordFragment> {
    override fun createView(ui: AnkoContext<ChangePasswordFragment>): ChangePasswordView = ChangePasswordView(ui.ctx)
}
