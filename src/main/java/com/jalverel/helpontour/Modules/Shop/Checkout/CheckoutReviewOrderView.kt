/*
 * Builds the checkout order-review screen in code with Anko: a scrolling column of order item
 * cards, a shipping address card, a payment card, shipping, taxes and subtotal rows, a total row
 * and a submit button with a spinner over it. The init block calls the add helpers in on-screen
 * order, and each one appends to the same vertical column and stores the views it makes in the
 * lateinit fields. Outside code reads those fields to set texts and click listeners, and calls
 * fillOrderItems to replace the item cards. Price-row and edit-button styles come from the
 * review-order UI config, read once per instance; the card headings use fixed fonts and colours.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.Modules.Shop.Cart.OrderItemContentView
import com.jalverel.helpontour.Modules.Shop.Cart.OrderItemUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.lines
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko._ScrollView

class CheckoutReviewOrderView(context: Context): _ScrollView(context) {

    /**
     * Resource ids shared by every instance of this view, exposed through getters so other code
     * can look these views up by id.
     */
    companion object {
        private var id = R.id.checkout_review_order_view_id
        private var titleTVId = R.id.checkout_review_order_title_tv_id
        private var shippingAddressTVId = R.id.checkout_review_order_shipping_address_tv_id

        fun getId(): Int { return  id }
        fun getShippingAddressTVId(): Int { return shippingAddressTVId }
        fun getTitleTVId(): Int { return titleTVId }

    }

    /**
     * Declared before the init block, so it is already set when the price-row helpers and
     * createEditButton read it during construction.
     */
    private val uiConfig = AppConfig.uiConfig.joinAndShopNative.reviewOrder

    /**
     * Set by addOrderItemsContainer during init; fillOrderItems clears and refills only this
     * column, leaving the rest of the screen untouched.
     */
    private lateinit var orderItemsContainer: _LinearLayout
    /**
     * Each of these fields is assigned once by an add helper during init, so it is ready once
     * construction ends; the private setters keep outside code from swapping the view.
     */
    lateinit var shippingAddressTV: TextView
        private set
    lateinit var shippingValueTV: TextView
        private set
    lateinit var subtotalValueTV: TextView
        private set
    lateinit var taxesValueTV: TextView
        private set
    lateinit var totalValueTV: TextView
        private set
    lateinit var cardLastDigitsTV: TextView
        private set
    lateinit var zipCodeTV: TextView
        private set
    lateinit var submitButton: PrimaryButton
        private set
    lateinit var editAddressButton: Button
        private set
    lateinit var editPaymentMethodButton: Button
        private set
    lateinit var progressIndicator: ProgressBar
        private set

    init {
        // The unqualified id here is this view's own id, and the qualified one is the companion's
        // resource id.
        id = CheckoutReviewOrderView.id
        // Views stack top to bottom in call order, so reordering these calls reorders the screen;
        // subtotal comes after shipping and taxes here.
        verticalLayout {
            addOrderItemsContainer(this)
            addSmallSeparator(this)
            addAddressLayout(this)
            addBillingLayout(this)
            addShippingAmount(this)
            addTaxesAmount(this)
            addSubtotalAmount(this)
            addBigSeparator(this)
            addTotalAmount(this)
            addSubmitButton(this)
            // bottom spacing below the submit button
            relativeLayout {
            }.lparams(matchParent, dip(53))
        }.lparams(matchParent, wrapContent) {
            // Every section sits 16dp in from the scroll view's left and right edges; rows with
            // their own side margins end up 32dp in.
            leftMargin = context.dip(16)
            rightMargin = context.dip(16)
        }
    }

    /**
     * Removes any earlier cards first, so each call replaces the list rather than adding to it,
     * and an empty list leaves the column empty. Each item becomes an 8dp-rounded card holding an
     * OrderItemContentView with quantity/price and total controls and no remove button. Null
     * title, quantity/price or total become empty text, and only the first image URL is passed
     * (null when the list is null or empty). The first card gets no top margin and the rest 16dp,
     * so three items give margins 0, 16 and 16.
     */
    fun fillOrderItems(items: List<OrderItemUIModel>) {
        orderItemsContainer.removeAllViews()
        with(orderItemsContainer) {
            items.forEachIndexed { i, item ->
                ankoView({ RoundedFrameLayout(it) }, 0) {
                    setCornerRadius(8.toDipFloat())
                    ankoView({ OrderItemContentView(it) }, 0) {
                        // The controls view is built with the item's quantity/price and total
                        // strings before it is attached to the content view.
                        addControls(CheckoutReviewOrderItemControls(context).apply { fill(item.qtyAndPrice.orEmpty(), item.total.orEmpty()) })
                        fill(item.title.orEmpty(), item.imageUrls?.firstOrNull(), item.size)
                        hideRemoveButton()
                    }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent) { topMargin = if (i == 0) context.dip(0) else context.dip(16) }
            }
        }
    }

    private fun addOrderItemsContainer(parent: _LinearLayout) {
        parent.apply {
            verticalLayout {
                orderItemsContainer = this
            }.lparams(matchParent, wrapContent)
        }
    }

    /**
     * A 128dp by 1dp white line centred in a 33dp-high box, with 16dp above and below, giving 65dp
     * of vertical space between the item cards and the address card.
     */
    private fun addSmallSeparator(parent: _LinearLayout) {
        parent.apply {
            relativeLayout {
                relativeLayout {
                    backgroundColorResource = R.color.white
                }.lparams(dip(128), dip(1)) { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(matchParent, dip(33)) {
                topMargin = context.dip(16)
                bottomMargin = context.dip(16)
            }
        }
    }

    /**
     * A full-width 1dp white line between the subtotal and total rows, inset a further 16dp on
     * each side and with 8dp above and below.
     */
    private fun addBigSeparator(parent: _LinearLayout) {
        parent.apply {
            relativeLayout {
                relativeLayout {
                    backgroundColorResource = R.color.white
                }.lparams(matchParent, dip(1)) { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(matchParent, dip(1)) {
                topMargin = context.dip(8)
                bottomMargin = context.dip(8)
                leftMargin = context.dip(16)
                rightMargin = context.dip(16)
            }
        }
    }

    // region shipping address
    private fun addAddressLayout(parent: _LinearLayout) {
        // White card with 8dp corners: the heading sits centred at the top, the address text below
        // it and the edit button below that.
        parent.apply {
            ankoView({ RoundedFrameLayout(it) }, 0) {
                setCornerRadius(8.toDipFloat())
                relativeLayout {
                    backgroundColorResource = R.color.white

                    textView {
                        // The address text below is placed under this id, so it must be set before
                        // that rule can find the heading.
                        id = titleTVId
                        text = "Shipping Address".uppercase()
                        textSize = 16f
                        textColorResource = R.color.black7
                        typeface = Font.boldTF()
                        setLineSpacing(8.toDipFloat(), 1f)
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        topMargin = context.dip(16)
                    }

                    shippingAddressTV = textView {
                        id = shippingAddressTVId
                        text = ""
                        // Fixes the address at two lines high, so the card keeps the same height
                        // for short or long addresses.
                        lines = 2
                        textSize = 16f
                        textColorResource = R.color.black
                        typeface = Font.regularTF()
                        setLineSpacing(8.toDipFloat(), 1f)
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        addRule(RelativeLayout.BELOW, titleTVId)
                        topMargin = context.dip(16)
                        leftMargin = context.dip(50)
                        rightMargin = context.dip(50)
                    }

                    // createEditButton has already added the button to this layout; the rules here
                    // place it. shippingAddressTV was assigned just above, so reading its id here
                    // is valid.
                    editAddressButton = createEditButton(this).lparams(dip(44), dip(40)) {
                        addRule(RelativeLayout.BELOW, shippingAddressTV.id)
                        topMargin = context.dip(8)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        bottomMargin = context.dip(8)
                    }

                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent)
        }
    }
    // endregion

    // region billing
    private fun addBillingLayout(parent: _LinearLayout) {
        // Second white card, 16dp below the address card, holding a column of four rows: the
        // heading, the card row, the zip code row and the edit button row.
        parent.apply {
            ankoView({ RoundedFrameLayout(it) }, 0) {
                setCornerRadius(8.toDipFloat())
                relativeLayout {
                    backgroundColorResource = R.color.white

                    verticalLayout {
                        relativeLayout() {
                            textView {
                                text = "Payment Method".uppercase()
                                textSize = 16f
                                textColorResource = R.color.black7
                                typeface = Font.boldTF()
                                setLineSpacing(8.toDipFloat(), 1f)
                                gravity = Gravity.CENTER
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_HORIZONTAL)
                            }
                        }.lparams(matchParent, wrapContent) {
                            topMargin = context.dip(16)
                        }
                        relativeLayout() {
                            textView {
                                text = "Credit / Debit Card"
                                typeface = Font.regularTF()
                                textSize = 16f
                                textColorResource = R.color.black
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                            }
                            // Right-aligned in its 24dp row, across from the fixed "Credit / Debit
                            // Card" label; it starts empty until outside code sets its text.
                            cardLastDigitsTV = textView {
                                text = ""
                                typeface = Font.regularTF()
                                textSize = 16f
                                textColorResource = R.color.black
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            }
                        }.lparams(matchParent, context.dip(24)) {
                            topMargin = context.dip(16)
                        }
                        relativeLayout() {
                            textView {
                                text = "Zip Code"
                                typeface = Font.regularTF()
                                textSize = 16f
                                textColorResource = R.color.black
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                            }
                            // Right-aligned value for the zip code row, empty until outside code
                            // fills it.
                            zipCodeTV = textView {
                                text = ""
                                typeface = Font.regularTF()
                                textSize = 16f
                                textColorResource = R.color.black
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            }
                        }.lparams(matchParent, context.dip(24)) {
                            topMargin = context.dip(8)
                        }
                        relativeLayout {
                            // Passes the innermost relative layout so the button is added to, and
                            // centred in, this last row.
                            editPaymentMethodButton = createEditButton(this@relativeLayout).lparams(dip(44), dip(40)) {
                                topMargin = context.dip(8)
                                addRule(RelativeLayout.CENTER_HORIZONTAL)
                                bottomMargin = context.dip(8)
                            }
                        }.lparams(matchParent, wrapContent)

                    }.lparams(matchParent, wrapContent) {
                        leftMargin = context.dip(16)
                        rightMargin = context.dip(16)
                    }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent) { topMargin = context.dip(16) }
        }
    }
    // endregion

    // region shipping
    private fun addShippingAmount(parent: _LinearLayout) {
        // Label on the left and value on the right, in a 24dp row; the 32dp top margin separates
        // the price rows from the payment card.
        parent.apply {
            relativeLayout {
                textView {
                    text = "Shipping"
                    // Font, size in sp and colour come from the configured price-title style, and
                    // the value view uses the price-value style, so both can be restyled without
                    // code changes.
                    typeface = toTypeface(uiConfig.priceTitlesLabel.font)
                    textSize = uiConfig.priceTitlesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceTitlesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                shippingValueTV = textView() {
                    text = ""
                    typeface = toTypeface(uiConfig.priceValuesLabel.font)
                    textSize = uiConfig.priceValuesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceValuesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

            }.lparams(matchParent, context.dip(24)) {
                topMargin = context.dip(32)
                rightMargin = context.dip(16)
                leftMargin = context.dip(16)
            }
        }
    }
    // endregion

    // region taxes
    private fun addTaxesAmount(parent: _LinearLayout) {
        // Same layout and styles as the shipping row, with only 8dp above it.
        parent.apply {
            relativeLayout {
                textView {
                    text = "Taxes"
                    typeface = toTypeface(uiConfig.priceTitlesLabel.font)
                    textSize = uiConfig.priceTitlesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceTitlesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent){
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                taxesValueTV = textView {
                    text = ""
                    typeface = toTypeface(uiConfig.priceValuesLabel.font)
                    textSize = uiConfig.priceValuesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceValuesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }.lparams(matchParent, context.dip(24)) {
                topMargin = context.dip(8)
                rightMargin = context.dip(16)
                leftMargin = context.dip(16)
            }
        }
    }
    // endregion

    // region subtotal
    private fun addSubtotalAmount(parent: _LinearLayout) {
        // Same layout as the taxes row; its 16dp bottom margin sits above the big separator.
        parent.apply {
            relativeLayout {
                textView {
                    text = "Subtotal"
                    typeface = toTypeface(uiConfig.priceTitlesLabel.font)
                    textSize = uiConfig.priceTitlesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceTitlesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent){
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                subtotalValueTV = textView {
                    text = ""
                    typeface = toTypeface(uiConfig.priceValuesLabel.font)
                    textSize = uiConfig.priceValuesLabel.fontSize.toFloat()
                    textColor = uiConfig.priceValuesLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }.lparams(matchParent, context.dip(24)) {
                topMargin = context.dip(8)
                rightMargin = context.dip(16)
                leftMargin = context.dip(16)
                bottomMargin = context.dip(16)
            }
        }
    }
    // endregion

    // region total
    private fun addTotalAmount(parent: _LinearLayout) {
        // Taller 36dp row that uses the separate total-title and total-value styles from the
        // config.
        parent.apply {
            relativeLayout {
                textView {
                    text = "Total"
                    typeface = toTypeface(uiConfig.totalTitleLabel.font)
                    textSize = uiConfig.totalTitleLabel.fontSize.toFloat()
                    textColor = uiConfig.totalTitleLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                totalValueTV = textView {
                    text = ""
                    typeface = toTypeface(uiConfig.totalValueLabel.font)
                    textSize = uiConfig.totalValueLabel.fontSize.toFloat()
                    textColor = uiConfig.totalValueLabel.color.hexToColor()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }.lparams(matchParent, context.dip(36)) {
                rightMargin = context.dip(16)
                leftMargin = context.dip(16)
                bottomMargin = context.dip(16)
            }
        }
    }
    // endregion

    private fun addSubmitButton(parent: _LinearLayout) {
        // The button fills a 56dp box 32dp below the total. The progress bar is added after it in
        // the same relative layout, so it is drawn on top and centred. It starts hidden until
        // outside code makes it visible through progressIndicator.
        parent.apply {
            relativeLayout {
                submitButton = ankoView({ PrimaryButton(it) }, 0) {
                }.apply {
                    // The text is upper-cased before it reaches the button.
                    fill("Order Now".uppercase(), null)
                }.lparams(matchParent, matchParent)
                progressIndicator = progressBar {
                    // Tints the spinner with the white0_6 colour resource so it shows against the
                    // button.
                    setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(matchParent, dip(56)) {
                topMargin = context.dip(32)
            }
        }
    }
    // end region

    private fun createEditButton(parent: _RelativeLayout): Button {
        // Adds a borderless "Edit" button to the given layout and returns it, so the caller can
        // attach layout params and keep a reference. Case is kept as written, and the text colour
        // comes from the configured edit-button colour.
        return parent.button {
            text = "Edit"
            isAllCaps = false
            typeface = Font.semiboldTF()
            textSize = 16f
            textColor = uiConfig.editButtonColor.hexToColor()
            backgroundColorResource = R.color.transparent
        }
    }

}
