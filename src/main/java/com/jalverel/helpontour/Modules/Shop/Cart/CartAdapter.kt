/*
 * Shows a shopping cart as one flat scrolling list made of three sections in a fixed order: one
 * row per order item, then a single subtotal row, then a single checkout-button row.
 * getItemCountForSection gives each section's size, and getItemViewType walks those sizes to map a
 * flat position to its section. onCreateViewHolder builds the cell for that section, and
 * onBindViewHolder fills it. Taps are passed out through the adapter's public callbacks, so the
 * owner assigns dataset, subtotal and the callbacks.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CartAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ItemsViewHolder(val cell: CartCell) : RecyclerView.ViewHolder(cell)
    class SummaryViewHolder(val cell: CartSummaryCell) : RecyclerView.ViewHolder(cell)
    class ButtonsViewHolder(val cell: CartButtonsCell) : RecyclerView.ViewHolder(cell)

    companion object {
        private const val ITEMS_SECTION = 0
        private const val SUMMARY_SECTION = 1
        private const val BUTTONS_SECTION = 2
        private var numberOfSections = 3
    }

    /**
     * Its length alone sets the size of the items section, so every later section's positions
     * shift with it.
     */
    var dataset: List<OrderItemUIModel> = listOf()
    var subtotal = ""
    var onRemove: (Int) -> Unit = {}
    var onIncreaseQty: (Int) -> Unit = {}
    var onDecreaseQty: (Int) -> Unit = {}
    var onCheckoutClick: () -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ITEMS_SECTION -> {
                CartCell(parent.context).let {
                    ItemsViewHolder(it)
                }
            }
            SUMMARY_SECTION -> {
                CartSummaryCell(parent.context).let {
                    SummaryViewHolder(it)
                }
            }
            BUTTONS_SECTION -> {
                CartButtonsCell(parent.context).let {
                    ButtonsViewHolder(it)
                }
            }
            else -> {
                CartCell(parent.context).let {
                    ItemsViewHolder(it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType){
            ITEMS_SECTION -> {
                (holder as ItemsViewHolder).let {
                    // The items section comes first and starts at position 0, so the flat position
                    // is also the index into dataset.
                    val model = dataset[position]
                    it.cell.apply {
                        // Each lambda captures the position at bind time, so the outer callback
                        // gets the item's dataset index.
                        onRemove = { this@CartAdapter.onRemove(position) }
                        onIncreaseQty = { this@CartAdapter.onIncreaseQty(position) }
                        onDecreaseQty = { this@CartAdapter.onDecreaseQty(position) }
                        fill(model.title ?: "", model.imageUrls?.firstOrNull(), model.size,
                            model.qtyAndPrice, model.total)
                    }
                }
            }
            SUMMARY_SECTION -> {
                (holder as SummaryViewHolder).let {
                    // Only the text of the subtotal label is set here, straight from the subtotal
                    // string.
                    it.cell.subtotalValueTV.text = subtotal
                }
            }
            BUTTONS_SECTION ->{
                (holder as ButtonsViewHolder).cell.onCheckoutClick = { onCheckoutClick() }
            }
        }
    }

    override fun getItemCount(): Int {
        var size = 0

        // Adds the sizes of all three sections, for example 3 items + 1 summary + 1 buttons = 5
        // rows.
        for (i in 0 until numberOfSections) {
            size += getItemCountForSection(i)
        }

        return size
    }

    override fun getItemViewType(position: Int): Int {
        var lowerBound = 0
        var upperBound = 0
        for (i in 0 until numberOfSections) {
            // Example with 2 items: position 2 fails [0,2) for items, then fits [2,3), so it is
            // the summary row; position 3 falls in [3,4), the buttons row.
            upperBound = lowerBound + getItemCountForSection(i)
            if (lowerBound <= position && upperBound > position) {
                return i
            }
            lowerBound = upperBound
        }
        //this shouldn't happen
        return ITEMS_SECTION
    }

    private fun getItemCountForSection(section: Int): Int {
        return when (section) {
            ITEMS_SECTION -> dataset.count()
            BUTTONS_SECTION -> 1
            // Any other section number counts as one row.
            SUMMARY_SECTION -> 1
            else -> 1
        }
    }
}
