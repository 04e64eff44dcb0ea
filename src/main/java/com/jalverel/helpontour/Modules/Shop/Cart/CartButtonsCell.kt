/*
 * Builds the cart's last row: a vertical layout holding one full-width checkout button. A tap on
 * the button calls the onCheckoutClick property, which the adapter sets when it binds this cell.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.widget.LinearLayout
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip

class CartButtonsCell(context: Context): _LinearLayout(context) {
    var onCheckoutClick: () -> Unit = {}
    init {
        orientation = LinearLayout.VERTICAL

        //region Check out button
        val title = resources.getString(R.string.cart_checkout_button_title)
        // The listener calls onCheckoutClick when tapped rather than capturing it now, so a
        // handler assigned after init still runs.
        primaryButton(title, R.drawable.credit_card){
            setOnClickListener { onCheckoutClick() }
        }.lparams(matchParent, context.dip(56))
        //endregion

        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
    }
}
