/*
 * Builds a scrolling form in code with Anko: a title, a subtitle, a text input field, and a submit
 * button with a progress spinner over its centre. Fonts, sizes and colours are read from
 * AppConfig.uiConfig when the view is constructed. The texts and the line mode come later, from
 * setup with an UpdateUserFieldScreenConfig. The child widgets are exposed through properties with
 * private setters, so a fragment can fill them, enable them and listen to them. All of them are
 * assigned inside init.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._ScrollView

class UpdateUserFieldView(context: Context) : _ScrollView(context) {

    /**
     * These are nullable only because they are assigned inside the init block's builder lambdas,
     * and only this class can replace them.
     */
    var titleTV : TextView? = null
        private set
    var subtitleTV : TextView? = null
        private set
    var valueIF : TextInputField? = null
        private set
    var progressIndicator: ProgressBar? = null
        private set
    var submitButton : PrimaryButton? = null
        private set

    init {
        // Lets scrolled content draw into the 16dp padding instead of being cut off at its edge.
        clipToPadding = false
        backgroundColor = AppConfig.uiConfig.primaryBgColor.hexToColor()
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // dip converts density-independent pixels to pixels for the current screen, so dip(16)
        // gives 32 px at density 2.
        padding = dip(16)
        verticalLayout {
            titleTV = textView {
                AppConfig.uiConfig.profileUpdatettributeScreen.title.let { titleAttr ->
                    textSize = titleAttr.fontSize
                    textColor = titleAttr.color.hexToColor()
                    typeface = titleAttr.font.toTypeface()
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }
            subtitleTV = textView {
                // The subtitle is styled with the screen's hint attributes.
                AppConfig.uiConfig.profileUpdatettributeScreen.hint.let { hintAttr ->
                    textSize = hintAttr.fontSize
                    textColor = hintAttr.color.hexToColor()
                    typeface = hintAttr.font.toTypeface()
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }
            valueIF = textInputField { useTextColors() }.lparams(matchParent, wrapContent) {
                topMargin = dip(32)
            }
            relativeLayout {
                // The button fills the 56dp-high RelativeLayout, and the spinner, added after it,
                // is drawn centred on top. The spinner starts GONE, and the owning fragment
                // toggles it.
                submitButton = primaryButton { }.lparams(matchParent, matchParent)
                progressIndicator = progressBar {
                    setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams(matchParent, dip(56)) {
                topMargin = dip(16)
            }
        }.lparams(matchParent, wrapContent)
    }
    fun setup(config: UpdateUserFieldScreenConfig) {
        setMultiline(config.isMultiline)
        titleTV?.text = config.title
        subtitleTV?.text = config.subtitle
        // This replaces any text already typed, so calling setup again resets the field to
        // initialValue.
        valueIF?.editText?.setText(config.initialValue)
        valueIF?.editText?.hint = config.hint
        submitButton?.fill(config.buttonTitle)
    }

    fun setMultiline(isMultiline: Boolean) {
        valueIF?.setMultiline(isMultiline)
    }
}

/**
 * The field's text in the screen's text colour, so it reads on the screen's background.
 */
fun TextInputField.useTextColors() {
    editText.setTextColor(AppConfig.uiConfig.primaryTextColor.hexToColor())
    // The hint colour is a fixed app colour resource, while the text colour is taken from
    // uiConfig.
    editText.setHintTextColor(ContextCompat.getColor(context, R.color.coolBlue_0_4))
}
