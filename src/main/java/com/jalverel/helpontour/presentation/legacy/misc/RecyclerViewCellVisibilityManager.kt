package com.jalverel.helpontour.presentation.legacy.misc

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Reports the adapter position of every cell that comes on screen. The RecyclerView is held
 * weakly, so the manager does not keep it alive.
 */
class RecyclerViewCellVisibilityManager(private val recyclerView: WeakReference<out RecyclerView?>) {

    private var onCellDisplayed: ((Int) -> Unit)? = null

    init {
        recyclerView.get()?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val position = recyclerView.get()?.getChildAdapterPosition(view) ?: return
                if (position != RecyclerView.NO_POSITION) onCellDisplayed?.invoke(position)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun setOnCellDisplayed(handler: (Int) -> Unit) {
        onCellDisplayed = handler
    }
}
