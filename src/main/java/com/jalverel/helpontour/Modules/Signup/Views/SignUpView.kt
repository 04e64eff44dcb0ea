/*
 * Builds the sign-up container: a full-screen background whose logo visibility comes from
 * AppConfig, with an empty full-screen layout stacked on top. That layout carries StepViewId,
 * which the companion object exposes so other code can find the layout by that id.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.widget.RelativeLayout

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class SignUpView(context: Context) : _RelativeLayout(context) {
    var loginBackgroud: LoginBackground? = null
        private set
    companion object {
        /**
         * Exposed as a static field, so Java code can read the id without going through Companion.
         */
        @JvmField
        val StepViewId = R.id.signup_step_view_id
    }

    init {
        relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            val logoVisible = AppConfig.uiConfig.signup.isLogoVisible
            val backgroundView = ankoView({ LoginBackground(it, logoVisible) }, theme = 0) {}
                .lparams(width = matchParent, height = matchParent)
            // Kept so the background can be reached later through the read-only property.
            loginBackgroud = backgroundView

            // Added after the background, so in the RelativeLayout it is drawn over it.
            relativeLayout {
                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                id = StepViewId
            }
        }
    }
}
