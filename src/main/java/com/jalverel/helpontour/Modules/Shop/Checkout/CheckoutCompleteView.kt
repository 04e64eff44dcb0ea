/*
 * Builds the screen shown once checkout completes: a full-size relative layout with a vertically
 * centred column holding a title, a message and a continue button. Colours and the title's font,
 * size and height come from the checkout-complete UI config, read once at construction. The
 * message stays empty until setEmail fills it and bolds the email. Tapping the button calls
 * onContinueTap, which does nothing until the caller assigns it.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.Misc.addBold
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CheckoutCompleteView(context: Context) : _RelativeLayout(context) {
    /**
     * The click listener reads this property on each tap, so assigning it after construction still
     * takes effect.
     */
    var onContinueTap: () -> Unit = {}

    private val uiConfig = AppConfig.uiConfig.joinAndShopNative.checkoutComplete
    /**
     * Assigned in init, which runs before any caller can reach setEmail, so setEmail never sees it
     * uninitialized.
     */
    private lateinit var textView: TextView

    init {
        backgroundColor = uiConfig.backgroundColor.hexToColor()
        verticalLayout {
            textView {
                setText(R.string.checkout_complete_title)
                typeface = uiConfig.title.font.toTypeface()
                textColor = uiConfig.title.color.hexToColor()
                gravity = Gravity.CENTER
                // Auto-sizing needs API 26; there the title shrinks from the configured size down
                // to 32 sp in 2 sp steps until it fits the fixed configured height, while older
                // versions always get 32 sp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setAutoSizeTextTypeUniformWithConfiguration(
                        32,
                        uiConfig.title.fontSize.toInt(),
                        2,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                } else {
                    textSize = 32f
                }
            }.lparams(width = matchParent, height = dip(uiConfig.title.lineHeight))
            // Kept in a field so setEmail can replace its text later.
            textView = textView {
                typeface = Font.regularTF()
                textSize = 24f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_HORIZONTAL
                setLineSpacing(6.toDipFloat(), 1f)
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(16)
            }

            val buttonTitle = context.getString(R.string.checkout_complete_button_title)
            ankoView({ PrimaryButton(it) }, theme = 0) {
                setOnClickListener { onContinueTap() }
            }.apply {
                fill(buttonTitle, null)
            }.lparams(width = matchParent, height = dip(56)) {
                topMargin = dip(32)
            }
        }.lparams(width = matchParent, height = wrapContent) {
            centerVertically()
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
        layoutParams = LayoutParams(matchParent, matchParent)
    }

    fun setEmail(email: String) {
        // The email fills the %s placeholder of the localized format string before bolding is
        // applied.
        val text = String.format(resources.getString(R.string.checkout_complete_text_format), email)

        val spannableStr = SpannableString(text)
        // addBold's end is exclusive, so this bolds the email when the format ends with it and one
        // more character ("%s."); e.g. 30 characters with a 10-character email gives 19 until 29.
        spannableStr.addBold(IntRange(start = spannableStr.length - email.length - 1, endInclusive = spannableStr.length - 1))
        textView.text = spannableStr
    }
}
