/*
 * Adapts a list of chat messages to RecyclerView rows, each showing a bold author name over the
 * body in white, optionally followed by one spinner row at the end. The owner replaces the list
 * and the spinner flag through the setters. The setters store the values without notifying the
 * RecyclerView.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.toColor
import com.jalverel.helpontour.presentation.legacy.models.ChatMessage
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor

/**
 * The chat messages, newest first, and after them a loading cell while older ones can be loaded.
 */
class LivestreamCommentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ChatMessage> = listOf()
    private var displayLoadingCell = false

    fun setItems(items: List<ChatMessage>) {
        this.items = items
    }

    fun setDisplayLoadingCell(displayLoadingCell: Boolean) {
        this.displayLoadingCell = displayLoadingCell
    }

    /**
     * The spinner row sits at index items.size, one past the last message. For example, with 3
     * messages and the flag on, the count is 4 and position 3 is the spinner.
     */
    fun isLoadingCell(position: Int) = displayLoadingCell && position == items.size

    override fun getItemCount() = items.size + if (displayLoadingCell) 1 else 0

    override fun getItemViewType(position: Int) = if (isLoadingCell(position)) LOADING_CELL else MESSAGE_CELL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == LOADING_CELL) {
            ProgressBar(parent.context)
        } else {
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                padding = dip(8)
                // The bold name is child 0 and the body is child 1; onBindViewHolder finds them by
                // these indexes.
                addView(TextView(context).apply { setTypeface(typeface, Typeface.BOLD); textColor = R.color.white.toColor() })
                addView(TextView(context).apply { textColor = R.color.white.toColor() })
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The spinner row is a ProgressBar, not a LinearLayout, so it is left unbound and never
        // indexes items.
        val cell = holder.itemView as? LinearLayout ?: return
        val message = items[position]
        (cell.getChildAt(0) as TextView).text = message.author.name
        (cell.getChildAt(1) as TextView).text = message.body
    }

    private companion object {
        const val MESSAGE_CELL = 0
        const val LOADING_CELL = 1
    }
}
