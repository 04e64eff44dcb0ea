/*
 * Builds a scrollable checkout billing form in code with the Anko layout DSL. The form holds a
 * header, a centred row of card-brand logos, a block for entering a new card, a block showing an
 * existing card, and a submit button with a progress spinner layered over it. Each widget is
 * stored in a lateinit property with a private setter, so callers can read fields, fill in text
 * and switch sections on or off. A tap on submit goes only to the onReviewTap callback. After
 * every edit of the expiry field, its TextSpan spans are cleared and then set again, which draws a
 * " / " separator.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.testableImageView
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.indeterminateIndicatorTint
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.Misc.TextSpan
import com.jalverel.helpontour.R

import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Extends Anko's _ScrollView so that the DSL builders inside init add their views straight into
 * this scroll view.
 */
class CheckoutBillingView (ctx: Context) : _ScrollView(ctx) {
    companion object {
        /**
         * This id is applied to the view itself in init. The other three ids go on the CVC field
         * and the two brand images, so each of them can be found by id.
         */
        val id = R.id.checkout_billing_view_id
        val cvcInputFildId = R.id.checkout_billing_cvc_input_fild_id
        val cardBrandImageViewId = R.id.checkout_billing_card_brand_image_view_id
        val existingCardBrandImageViewId = R.id.checkout_billing_existing_card_brand_image_view_id
    }

    /**
     * The default is an empty lambda, so tapping submit before a handler is assigned does nothing.
     */
    var onReviewTap: () -> Unit = { }

    /**
     * Every lateinit property is assigned once, during init. They can be read right after
     * construction, and only this class can reassign them.
     */
    lateinit var newCardLayout: LinearLayout private set
    lateinit var cardTF: TextInputField private set
    lateinit var cardBrandImageView: ImageView private set
    lateinit var cardholderNameTF: TextInputField private set
    lateinit var expireDateTF: TextInputField private set
    lateinit var cvcTF : TextInputField private set
    lateinit var cvcHintTV: TextView private set
    lateinit var useExistingCardButtonLayout: LinearLayout private set
    lateinit var useExistingCardButton : Button private set
    lateinit var existingCardLayout : LinearLayout private set
    lateinit var existingCardTF : TextInputField private set
    lateinit var existingCardBrandImageView : ImageView private set
    lateinit var useNewCardButton : Button private set
    lateinit var submitButton : PrimaryButton private set
    lateinit var progressIndicator : ProgressBar private set

    init {
        // The name has to be qualified here: a bare id inside init would mean the View's own id
        // property and not the companion's value.
        id = CheckoutBillingView.id

        verticalLayout {

            textView {
                textResource = R.string.billing_credit_card
                typeface = Font.semiboldTF()
                textSize = 16f
                textColorResource = R.color.white
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(32)
            }

            // The RelativeLayout is there so that the wrap-content logo row can be centred
            // horizontally with CENTER_HORIZONTAL.
            relativeLayout {

                linearLayout {

                    imageView(R.drawable.card_visa).lparams(
                        width = wrapContent,
                        height = wrapContent
                    )

                    imageView(R.drawable.card_mastercard).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }

                    imageView(R.drawable.card_discover).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }

                    imageView(R.drawable.card_amex).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }

                    imageView(R.drawable.card_unionpay).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }

                    imageView(R.drawable.card_jcb).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }

                    imageView(R.drawable.card_dinersclub).lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        leftMargin = dip(8)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(16)
            }

            // newCardLayout and existingCardLayout are siblings, and neither is hidden here.
            // Switching between them is left to whoever holds these properties.
            newCardLayout = verticalLayout {

                // The RelativeLayout lets the brand image sit on top of the right end of the
                // card-number field, 18dp from the top and 28dp from the right.
                relativeLayout {

                    cardTF = textInputField {
                        editText.hintResource = R.string.billing_card_number_hint
                        inputType = InputType.TYPE_CLASS_NUMBER
                        // With saving disabled, the EditText does not write its text into instance
                        // state, so the card data is not brought back after the view is recreated.
                        // The other card fields use the same setting.
                        editText.isSaveEnabled = false
                    }.lparams(width = matchParent, height = wrapContent)

                    cardBrandImageView = testableImageView {
                        id = cardBrandImageViewId
                    }.lparams(width = ctx.dip(24), height = ctx.dip(19)) {
                        topMargin = ctx.dip(18)
                        rightMargin = ctx.dip(28)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    // The brand image starts as GONE and takes no space until other code makes it
                    // visible.
                    cardBrandImageView.visibility = View.GONE

                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(32)
                }

                cardholderNameTF = textInputField {
                    editText.hintResource = R.string.billing_cardholder_name_hint
                    // TYPE_TEXT_FLAG_CAP_CHARACTERS asks the keyboard to type the name in upper
                    // case.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                    editText.isSaveEnabled = false
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(16)
                }

                expireDateTF = textInputField {
                    editText.hintResource = R.string.billing_expiration_date_hint
                    inputType = InputType.TYPE_CLASS_NUMBER
                    editText.isSaveEnabled = false
                    // The bound reference runs afterExpireDateValueChanged on this view's Editable
                    // after each change to the expiry text.
                    setAfterValueChanged(this@CheckoutBillingView::afterExpireDateValueChanged)
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(16)
                }

                cvcTF = textInputField(true) {
                    id = cvcInputFildId
                    editText.hintResource = R.string.billing_cvc_hint
                    editText.isSaveEnabled = false
                    inputType = InputType.TYPE_CLASS_NUMBER
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(16)
                }

                // This TextView has no text when it is built, and its margins put it just below
                // the CVC field.
                cvcHintTV = textView {
                    textColorResource = R.color.white0_6
                    typeface = Font.regularTF()
                    textSize = 12f
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(4)
                    leftMargin = dip(28)
                }

                // The "or" label and the use-existing-card button sit in one layout, so both can
                // be hidden together through useExistingCardButtonLayout.
                useExistingCardButtonLayout = verticalLayout {

                    relativeLayout {

                        textView {
                            typeface = Font.semiboldTF()
                            textSize = 16f
                            textColorResource = R.color.white
                            textResource = R.string.billing_or_text
                        }.lparams(width = wrapContent, height = dip(24)) {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }

                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(32)
                    }

                    useExistingCardButton = button {
                        // The title colours for normal, highlighted and disabled states come from
                        // the primary button's hex strings in the app config. The result is a
                        // state list, so the colour follows the button's pressed and enabled
                        // state.
                        val primaryButtonConfig = AppConfig.uiConfig.primaryButton.title.color
                        val colorStateList = ColorBuilder.stateListColor(
                            { primaryButtonConfig.normal.hexToColor() },
                            highlighted = { primaryButtonConfig.highlighted.hexToColor() },
                            disabled = { primaryButtonConfig.disabled.hexToColor() }
                        )
                        setTextColor(colorStateList)

                        setHeight(dip(56))
                        setWidth(matchParent)
                        // This ARGB hex is fully transparent, so the button shows only its text.
                        backgroundColor = Color.parseColor("#00000000")
                        typeface = Font.semiboldTF()
                        textSize = 16f
                        // The label starts as padding spaces only. The same four-space padding
                        // surrounds the text of useNewCardButton.
                        text = SpannableString("        ")
                        // Clearing the transformation drops any theme transformation, such as
                        // all-caps, so the spanned text shows exactly as set.
                        transformationMethod = null
                    }.lparams(width = matchParent, height = dip(56)) {
                        topMargin = dip(16)
                    }

                }.lparams(width = matchParent, height = wrapContent) {
                }

            }.lparams(width = matchParent, height = wrapContent)

            existingCardLayout = verticalLayout {

                relativeLayout {

                    // This field shows the stored card and is disabled, so the user cannot edit
                    // it.
                    existingCardTF = textInputField {
                        editText.isSaveEnabled = false
                        editText.isEnabled = false
                    }.lparams(width = matchParent, height = wrapContent)

                    existingCardBrandImageView = testableImageView {
                        id = existingCardBrandImageViewId
                    }.lparams(width = ctx.dip(24), height = ctx.dip(19)) {
                        topMargin = ctx.dip(18)
                        rightMargin = ctx.dip(28)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    existingCardBrandImageView.visibility = View.GONE

                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(32)
                }

                relativeLayout {

                    textView {
                        typeface = Font.semiboldTF()
                        textSize = 16f
                        textColorResource = R.color.white
                        textResource = R.string.billing_or_text
                    }.lparams(width = wrapContent, height = dip(24)) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }

                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(32)
                }

                useNewCardButton = button {
                    val primaryButtonConfig = AppConfig.uiConfig.primaryButton.title.color
                    val colorStateList = ColorBuilder.stateListColor(
                        { primaryButtonConfig.normal.hexToColor() },
                        highlighted = { primaryButtonConfig.highlighted.hexToColor() },
                        disabled = { primaryButtonConfig.disabled.hexToColor() }
                    )
                    setTextColor(colorStateList)

                    setHeight(dip(56))
                    setWidth(matchParent)
                    backgroundColor = Color.parseColor("#00000000")
                    typeface = Font.semiboldTF()
                    textSize = 16f
                    // The string resource is padded with four spaces on each side, which widens
                    // the space around the visible label.
                    text = SpannableString("    ${context.getString(R.string.billing_use_another_card_text)}    ")
                    transformationMethod = null
                }.lparams(width = matchParent, height = dip(56)) {
                    topMargin = dip(16)
                }

            }

            // The spinner is added after the button in the same RelativeLayout, so it draws on top
            // of the button and is centred in it.
            relativeLayout {
                submitButton = primaryButton(ctx.getString(R.string.billing_next_button), R.drawable.ic_chevron_right) {
                    onClick {
                        onReviewTap()
                    }
                }.lparams(width = matchParent, height = matchParent)

                progressIndicator = progressBar {
                    indeterminateIndicatorTint = ContextCompat.getColor(context, R.color.white0_6)
                    // The spinner starts as GONE. Showing it is left to callers through
                    // progressIndicator.
                    visibility = View.GONE
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

            }.lparams(width = matchParent, height = ctx.dip(56)) {
                topMargin = ctx.dip(24)
                bottomMargin = ctx.dip(37)
            }

        }.lparams(width = matchParent, height = wrapContent) {
            // The 16dp side margins apply to the whole form column inside the scroll view.
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
    }

    /**
     * Takes the spans off and puts them back on every change, so an edit never leaves a stale or
     * duplicate separator behind. For example, typing "12" then "5" first removes the span set for
     * "12", then sets one again over index 1 of "125".
     */
    private fun afterExpireDateValueChanged(editable: Editable) {
        // Only TextSpan instances over the whole text are collected. Spans of any other type stay
        // untouched.
        val spans = editable.getSpans(0, editable.length, TextSpan::class.java)
        spans.forEach(editable::removeSpan)

        updateDateSpans(editable)
    }

    // Shows a " / " separator after the second digit of the expiration date.
    private fun updateDateSpans(editable: Editable) {
        // With fewer than two characters there is no second digit, so no separator is set. For
        // "1225" the span covers range 1 to 2, which is the "2". Because the span is
        // exclusive-exclusive, text typed at either edge is not taken into it.
        if(2 <= editable.length)
            editable.setSpan(TextSpan(" / "), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
