package com.jalverel.helpontour.Modules.Shop.ProductList

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Spacing around each product of the grid: 8dp on every side, so neighbours sit 16dp apart.
 */
class StoreProductItemOffsetDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val offset = view.dip(8)
        outRect.set(offset, offset, offset, offset)
    }
}
