/*
 * Shows a cart icon with a red badge counting the items in the cart's order, observing a
 * CartRepository through java.util.Observer. The repository is supplied by withCartRepository. The
 * view registers as an observer when attached and removes itself when detached. Each update
 * notification posts a badge refresh.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import org.jetbrains.anko.dip
import java.util.Observable
import java.util.Observer

/**
 * The cart icon with the number of items in the cart's order. It follows the repository while it
 * is on screen.
 */
class CartButtonView(context: Context) : ToolbarButton(context, R.drawable.ic_cart), Observer {

    /**
     * Stays null until withCartRepository is called; until then the count is 0 and the badge stays
     * hidden.
     */
    private var cartRepository: CartRepository? = null
    private val badge = TextView(context).apply {
        typeface = Font.boldTF()
        textSize = 10f
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.white))
        background = DrawableBuilder.createOvalShapeDrawable(context.getColor(R.color.red))
        visibility = View.GONE
    }

    init {
        addView(badge, LayoutParams(dip(16), dip(16)).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_RIGHT)
        })
    }

    fun withCartRepository(cartRepository: CartRepository): CartButtonView {
        this.cartRepository = cartRepository
        updateBadge()
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recounts on attach because notifications sent while detached were not received.
        cartRepository?.addObserver(this)
        updateBadge()
    }

    override fun onDetachedFromWindow() {
        cartRepository?.deleteObserver(this)
        super.onDetachedFromWindow()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Posted to the view's thread because Observable calls observers on whichever thread
        // notifies. Other notification types are ignored.
        if (arg is CartRepository.DidUpdateNotification) post { updateBadge() }
    }

    private fun updateBadge() {
        // Sums the quantities, counting a null quantity as 0. Lines with quantities 2 and 1 give
        // 3; no order gives 0 and hides the badge.
        val count = cartRepository?.order?.lineItems?.sumOf { it.quantity ?: 0 } ?: 0
        badge.text = count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
