/*
 * Holds the picker's state in the fragment (items, loading flag, selected index, pending scroll)
 * and pushes it into one adapter. Each setter stores its value and refreshes the adapter, so
 * callers may configure the picker before or after its view exists. onCreateView wires cancel to
 * onClose and applies any stored scroll, and onDestroyView drops the view reference.
 */
package com.jalverel.helpontour.Modules.Picker

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import org.jetbrains.anko.dip

/**
 * A list to pick one entry from, shown in a PickerView (inside a ModalDialogFragment). The items
 * may arrive while it is open; until then, in loading mode, it shows a spinner row. The selected
 * entry is shown in bold.
 */
open class PickerFragment : Fragment() {
    private var items: List<String> = listOf()
    private var isLoading = false
    private var selectedIndex: Int? = null
    /**
     * Remembered so that a scroll asked for before the view exists is applied when onCreateView
     * builds the list.
     */
    private var initialScrollIndex: Int? = null
    private var onClose: () -> Unit = {}
    private var onItemSelected: (Int) -> Unit = {}
    /**
     * Null while there is no view, which turns scrollToIndex into a plain record of the index.
     */
    private var pickerView: PickerView? = null
    /**
     * Created with the fragment rather than the view, so notifyDataSetChanged is safe to call from
     * the setters at any time.
     */
    private val adapter = ItemsAdapter()

    fun setItems(items: List<String>) {
        this.items = items
        adapter.notifyDataSetChanged()
    }

    fun setLoadingMode(isLoading: Boolean) {
        this.isLoading = isLoading
        adapter.notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int?) {
        selectedIndex = index
        adapter.notifyDataSetChanged()
    }

    /**
     * Scrolls at once if the view exists; either way the index is kept for the next onCreateView.
     */
    fun scrollToIndex(index: Int) {
        initialScrollIndex = index
        pickerView?.recyclerView?.scrollToPosition(index)
    }

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    fun setOnItemSelected(onItemSelected: (Int) -> Unit) {
        this.onItemSelected = onItemSelected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = PickerView(inflater.context)
        view.onCancel = { onClose() }
        view.recyclerView?.adapter = adapter
        initialScrollIndex?.let { view.recyclerView?.scrollToPosition(it) }
        pickerView = view
        return view
    }

    override fun onDestroyView() {
        pickerView = null
        super.onDestroyView()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Read once, when the fragment creates its adapter.
         */
        private val cell = AppConfig.uiConfig.pickerScreen.cell

        /**
         * One spinner row stands in for the list only while loading with nothing to show. For
         * example, loading with 0 items gives 1 row, while loading with 3 items already shows
         * those 3.
         */
        override fun getItemCount() = if (isLoading && items.isEmpty()) 1 else items.size

        /**
         * Must agree with getItemCount: type 1 is the spinner row, type 0 is a text row.
         */
        override fun getItemViewType(position: Int) = if (isLoading && items.isEmpty()) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = if (viewType == 1) ProgressBar(parent.context).apply { isIndeterminate = true }
                else TextView(parent.context).apply {
                    val padding = dip(16)
                    setPadding(padding, padding, padding, padding)
                }
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setBackgroundColor(cell.backgroundColor.hexToColor())
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Spinner rows hold a ProgressBar, so the cast fails and the row is left as it is.
            val textView = holder.itemView as? TextView ?: return
            cell.label.apply(textView)
            textView.text = items[position]
            if (position == selectedIndex) textView.setTypeface(textView.typeface, Typeface.BOLD)
            // The position is read at tap time, so the reported index stays right after rows move
            // without a rebind.
            textView.setOnClickListener { onItemSelected(holder.bindingAdapterPosition) }
        }
    }
}
