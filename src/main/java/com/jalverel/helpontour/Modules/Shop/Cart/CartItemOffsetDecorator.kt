package com.jalverel.helpontour.Modules.Shop.Cart

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Spacing around the rows of the cart: 16dp at the sides, 8dp above and below.
 */
class CartItemOffsetDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(view.dip(16), view.dip(8), view.dip(16), view.dip(8))
    }
}
