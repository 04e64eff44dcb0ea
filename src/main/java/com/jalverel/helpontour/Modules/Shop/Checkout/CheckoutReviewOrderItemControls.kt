/*
 * A summary control for the checkout review screen, built with Anko. It draws a bordered box 52dp
 * tall, aligned to the left, holding a small centred quantity line above a bold total line. Both
 * text views are assigned in init, so fill can be called any time after construction.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CheckoutReviewOrderItemControls(context: Context)
    : _RelativeLayout(context) {

    //region Properties

    private lateinit var qtyTV: TextView
    private lateinit var totalTV: TextView

    //endregion

    //region Initialization

    init {
        relativeLayout() {
            backgroundDrawable = DrawableBuilder.colorDrawable(R.color.white, 0f, R.color.black_dd)

            verticalLayout {
                qtyTV = textView {
                    gravity = Gravity.CENTER
                    typeface = Font.regularTF()
                    textSize = 12f
                    textColorResource = R.color.black_99
                }.lparams(matchParent, dip(18))
                totalTV = textView {
                    typeface = Font.boldTF()
                    textSize = 18f
                    textColorResource = R.color.hex_211f1f
                    gravity = Gravity.CENTER
                }.lparams(matchParent, dip(25))
            }.lparams(dip(87), wrapContent) {
                centerVertically()
            }
        }.lparams(wrapContent, dip(52)) {
            alignParentLeft()
        }
        // The control spans its parent's width, and its height follows the 52dp box.
        lparams(matchParent, wrapContent)
    }

    //endregion

    //region Methods

    fun fill(qtyAndPrice: String, totalPrice: String) {
        // Both strings are shown exactly as given, so any formatting must be done by the caller.
        qtyTV.text = qtyAndPrice
        totalTV.text = totalPrice
    }

    //endregion
}
