/*
 * Builds a scrolling product detail screen in code with the Anko DSL: a square image pager, then a
 * page indicator, title, price, a size selector, an add-to-cart button with a spinner on top of
 * it, and a description. Every view is created once in init and exposed through lateinit
 * properties with private setters, so callers fill content but cannot swap the views. The submit
 * button stays private and is reached only through setButtonEnabled and fillSubmitButton. Title
 * and price styling is read from AppConfig.uiConfig when the view is built, so later config
 * changes do not restyle an existing instance.
 */
package com.jalverel.helpontour.Modules.Shop.Product

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.SelectButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.getLineSpacingExtra
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat
import com.rd.PageIndicatorView

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class StoreProductView(context: Context) : _RelativeLayout(context) {

    /**
     * Fixed resource ids, shared by every instance, so other code can find these views by id.
     */
    companion object {
        val id = R.id.store_product_view_id
        val constraintLayoutId = R.id.store_product_constraint_layout_id
        val relativeLayoutId = R.id.store_product_relative_layout_id
        val pageIndicatorId = R.id.store_product_page_indicator_id
        val priceRangeId = R.id.store_product_price_range_id
        val buttonId = R.id.store_product_button_id
    }

    /**
     * Each lateinit view is assigned inside init, so it is set by the time the constructor
     * returns.
     */
    lateinit var viewPager: ViewPager
        private set
    lateinit var pageIndicator: PageIndicatorView
        private set
    lateinit var titleTV: TextView
        private set
    lateinit var priceTV: TextView
        private set
    lateinit var sizeButton: SelectButton
        private set
    /**
     * Kept nullable and private; the wrappers below use safe calls, so they do nothing while it is
     * null.
     */
    private var button: PrimaryButton? = null
    lateinit var progressIndicator: ProgressBar
        private set
    lateinit var descriptionTV: TextView
        private set
    /**
     * The click listener calls this property by name on each tap, so a caller can replace the
     * default no-op after construction and the new lambda takes effect.
     */
    var onAddToCart: () -> Unit = {}

    init {
        // Qualified with Companion because a plain id here resolves to the view's own id property.
        id = Companion.id
        val productConfig = AppConfig.uiConfig.joinAndShopNative.product
        backgroundColorResource = R.color.backgroundColor

        scrollView {

            verticalLayout {

                constraintLayout {

                    id = Companion.constraintLayoutId

                    // Width matches the parent and height is matchConstraint with ratio H,1:1, so
                    // height is derived from width: a 360dp-wide screen gives a 360dp-tall pager
                    // area.
                    relativeLayout {

                        // No adapter is set here; the caller supplies one through the exposed
                        // viewPager.
                        viewPager = ankoView({ ViewPager(it) }, theme = 0) {

                        }.lparams(width = matchParent, height = matchParent)

                    }.lparams(width = matchParent, height = matchConstraint) {
                        // keep the pager square
                        dimensionRatio = "H,1:1"
                    }

                }.lparams(width = matchParent, height = wrapContent)

                verticalLayout {

                    relativeLayout {
                        id = Companion.relativeLayoutId

                        // Starts at five dots with the first selected; callers can change count
                        // and selection to match the pager's pages.
                        pageIndicator = ankoView({ PageIndicatorView(it) }, theme = 0) {
                            id = Companion.pageIndicatorId
                            count = 5
                            selection = 0
                            radius = 8
                            setPadding(12)
                            selectedColor = R.color.white.toColor()
                            unselectedColor = R.color.white0_4.toColor()
                        }.lparams(width = wrapContent, height = wrapContent) {
                            centerHorizontally()
                        }

                    }.lparams(width = matchParent, height = wrapContent)

                    // Font, size, colour and line spacing come from the title config.
                    // setLineSpacing adds the extra spacing with a multiplier of 1, so only the
                    // added amount changes the spacing.
                    titleTV = textView("") {
                        typeface = productConfig.title.font.toTypeface()
                        textSize = productConfig.title.fontSize
                        textColor = productConfig.title.color.hexToColor()
                        setLineSpacing(productConfig.title.getLineSpacingExtra(), 1f)
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(16)
                    }

                    priceTV = textView("") {
                        id = Companion.priceRangeId
                        typeface = productConfig.priceRange.font.toTypeface()
                        textSize = productConfig.priceRange.fontSize
                        textColor = productConfig.priceRange.color.hexToColor()
                        setLineSpacing(productConfig.priceRange.getLineSpacingExtra(), 1f)
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(16)
                    }

                    linearLayout {

                        // A zero width with weight 1 makes it take the whole row. It starts hidden
                        // until setSizeButtonVisible(true) is called.
                        sizeButton = ankoView({ SelectButton(it) }, theme = 0) {
                            textView?.hintResource = R.string.shop_product_size_hint
                            visibility = View.GONE
                        }.lparams(width = dip(0), height = dip(56)) {
                            weight = 1f
                            topMargin = dip(32)
                        }

                    }.lparams(width = matchParent, height = wrapContent)

                    relativeLayout {

                        // Filled with empty text and no icon so it shows a blank state until
                        // fillSubmitButton is called.
                        button = ankoView({ PrimaryButton(it) }, theme = 0) {
                            id = Companion.buttonId
                            onClick { onAddToCart() }
                        }.apply {
                            fill("", null)
                        }.lparams(width = matchParent, height = matchParent)

                        // Added after the button in the same RelativeLayout and centred, so when
                        // shown it draws over the button. Callers toggle its visibility directly.
                        progressIndicator = progressBar {
                            setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
                            visibility = View.GONE
                        }.lparams(width = wrapContent, height = wrapContent) {
                            centerInParent()
                        }

                    }.lparams(width = matchParent, height = dip(56)) {
                        topMargin = dip(16)
                    }

                    // Unlike title and price, this uses a fixed font, size and colour rather than
                    // the product config.
                    descriptionTV = textView("") {
                        typeface = Font.regularTF()
                        textSize = 16f
                        setLineSpacing(8.toDipFloat(), 1f)
                        textColorResource = R.color.white
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(16)
                    }

                }.lparams(width = matchParent, height = wrapContent) {
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                    topMargin = 0
                    // Leaves 53dp of space below the description at the end of the scroll content.
                    bottomMargin = dip(53)
                }

            }

        }.lparams(width = matchParent, height = matchParent)

    }

    /**
     * Enables or disables the add-to-cart button.
     */
    fun setButtonEnabled(enabled: Boolean){
        button?.isEnabled = enabled
    }

    /**
     * Passes the label, optional icon resource and icon order straight to the button's fill
     * method.
     */
    fun fillSubmitButton(text: String, icon: Int? = null, iconFirst: Boolean){
        button?.fill(text, icon, iconFirst)
    }

    /**
     * Shows the size selector, or sets it to GONE so it takes no space in the layout.
     */
    fun setSizeButtonVisible(visible: Boolean){
        sizeButton.visibility = if(visible) { View.VISIBLE } else { View.GONE }
    }

}
