/*
 * Renders one cart item's quantity row: inflates a layout with minus and plus buttons and two
 * labels, styles them once, and forwards button clicks to two replaceable callbacks. The owner
 * sets onIncreaseQty and onDecreaseQty and calls fill to update the texts. The child views are
 * looked up by id on every access.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

class CartItemQuantityControls @JvmOverloads constructor(
        context: Context): _ConstraintLayout(context) {
    /**
     * No-op by default; each click reads the current property value, so reassigning it after setup
     * still takes effect.
     */
    var onIncreaseQty: () -> Unit = { }
    var onDecreaseQty: () -> Unit = { }
    
    /**
     * findViewById runs on every access, and the !! throws if the inflated layout lacks this id.
     */
    private val minusButton: Button
        get() = findViewById<Button>(R.id.minus_button)!!
    
    private val plusButton: Button
        get() = findViewById<Button>(R.id.plus_button)!!
    
    private val itemQtyPrice: TextView
        get() = findViewById<TextView>(R.id.item_qty_price)!!
    
    private val itemTotal: TextView
        get() = findViewById<TextView>(R.id.item_total)!!
    
    init {
        // Inflates the children into this view; setupUI relies on them being present.
        LayoutInflater.from(context).inflate(R.layout.cart_item_quantity_controls, this)
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
        setupUI()
    }
    
    /**
     * A null argument leaves that label empty.
     */
    fun fill(qtyAndPrice: String?, total: String?) {
        itemQtyPrice.text = qtyAndPrice
        itemTotal.text = total
    }
    
    private fun setupUI() {
        plusButton.apply {
            text = "+"
            // stateListAnimator exists only on API 21 and later, so older devices skip removing
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            backgroundDrawable = DrawableBuilder.colorDrawable(
                    R.color.white,
                    0f,
                    R.color.black_dd)
            // The plus and minus buttons get identical styling and differ only in their text and
            // callback.
            setOnClickListener { onIncreaseQty() }
        }
    
        minusButton.apply {
            text = "-"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            backgroundDrawable = DrawableBuilder.colorDrawable(
                    R.color.white,
                    0f,
                    R.color.black_dd)
            setOnClickListener { onDecreaseQty() }
        }
    
        itemQtyPrice.apply {
            typeface = Font.regularTF()
            textSize = 12f
            textColorResource = R.color.black_99
        }
    
        // The total uses a larger bold face than the quantity-and-price line.
        itemTotal.apply {
            typeface = Font.boldTF()
            textSize = 18f
            textColorResource = R.color.hex_211f1f
        }
    }
}
