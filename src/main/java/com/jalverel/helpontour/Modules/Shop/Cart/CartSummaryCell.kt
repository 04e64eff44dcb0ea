/*
 * Builds the cart summary block: two rows stacked vertically, shipping first and then subtotal,
 * each with a title on the left and a value on the right. Fonts, sizes and colors all come from
 * the cart section of the app's UI config. Only the subtotal value view is kept in a field, so
 * callers can set its text after the cell is built.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CartSummaryCell: _LinearLayout {
    /**
     * Assigned in the constructor, so it is ready once the cell exists; callers write the subtotal
     * text into it.
     */
    lateinit var subtotalValueTV: TextView
    constructor(context: Context): super(context){
        orientation = LinearLayout.VERTICAL
        val uiConfig = AppConfig.uiConfig
        // Every label below is styled from this config: titles use priceTitlesLabel and values use
        // priceValuesLabel.
        val cartConfig = uiConfig.joinAndShopNative.cart

        relativeLayout {
            textView(R.string.cart_summary_shipping_title) {
                typeface = cartConfig.priceTitlesLabel.font.toTypeface()
                textSize = cartConfig.priceTitlesLabel.fontSize
                textColor = cartConfig.priceTitlesLabel.color.hexToColor()
            }.lparams {
                centerVertically()
            }

            textView() {
                text = "TBD" //TODO: add shipping
                typeface = cartConfig.priceValuesLabel.font.toTypeface()
                textSize = cartConfig.priceValuesLabel.fontSize
                textColor = cartConfig.priceValuesLabel.color.hexToColor()
            }.lparams {
                centerVertically()
                // Pins the value to the right edge of the full-width row, opposite the title.
                alignParentRight()
            }
        }.lparams(matchParent, dip(24))

        relativeLayout {
            textView(R.string.cart_summary_subtotal_title) {
                typeface = cartConfig.priceTitlesLabel.font.toTypeface()
                textSize = cartConfig.priceTitlesLabel.fontSize
                textColor = cartConfig.priceTitlesLabel.color.hexToColor()
            }.lparams {
                centerVertically()
            }

            subtotalValueTV = textView() {
                typeface = cartConfig.priceValuesLabel.font.toTypeface()
                textSize = cartConfig.priceValuesLabel.fontSize
                textColor = cartConfig.priceValuesLabel.color.hexToColor()
            }.lparams {
                centerVertically()
                alignParentRight()
            }
        }.lparams(matchParent, dip(24)) {
            topMargin = dip(8)
        }

        // Applies to the cell itself: full width, height wrapping both rows, and a 16 dp margin on
        // every side.
        lparams(matchParent, wrapContent) { margin = dip(16) }
    }

}
