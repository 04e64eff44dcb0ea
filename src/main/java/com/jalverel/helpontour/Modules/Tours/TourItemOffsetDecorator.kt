package com.jalverel.helpontour.Modules.Tours

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Space around the event rows of the tour list; the art above them spans the full width.
 */
class TourItemOffsetDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildViewHolder(view).itemViewType == TourAdapter.kArtViewType) return
        outRect.set(view.dip(16), view.dip(8), view.dip(16), view.dip(8))
    }
}
