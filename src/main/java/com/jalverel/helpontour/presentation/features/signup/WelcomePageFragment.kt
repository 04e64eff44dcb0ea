/*
 * Builds the welcome page in code. A vertical column holding a title, a body text and a primary
 * button is pinned to the bottom of a LoginBackground. The signup UI config decides whether that
 * background shows the logo. Tapping the button calls onFinish, which the host sets; otherwise the
 * tap does nothing.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Modules.Signup.Views.LoginBackground
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko.dip

/**
 * The page shown once before sign-up: the artist's logo, a greeting and a button that runs onFinish.
 */
class WelcomePageFragment : Fragment() {

    /**
     * The click listener reads this property at tap time, so the host may set it even after the
     * view exists.
     */
    var onFinish: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // dip converts to pixels for the screen density. There is no top padding because the
            // column is aligned to the bottom edge.
            setPadding(dip(16), 0, dip(16), dip(16))
            addView(TextView(context).apply {
                text = getString(R.string.welcome_page_title)
                typeface = Font.boldTF()
                textSize = 28f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_HORIZONTAL
            })
            addView(TextView(context).apply {
                text = getString(R.string.welcome_page_text)
                textSize = 16f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_HORIZONTAL
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dip(16)
                bottomMargin = dip(32)
            })
            addView(PrimaryButton(context).apply {
                fill(getString(R.string.welcome_page_button), R.drawable.ic_chevron_right)
                setOnClickListener { onFinish() }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)))
        }
        return LoginBackground(context, AppConfig.uiConfig.signup.isLogoVisible).apply {
            addView(column, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // With wrap-content height, the column is exactly as tall as its three children
                // and rests on the bottom edge.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }
    }
}
