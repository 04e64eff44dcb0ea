/*
 * Shows a list of products in a RecyclerView, one code-built StoreProductCell per item. Each bind
 * loads the first image, sets the title and price, and reports taps to onProductSelection with the
 * item's position.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk15.listeners.onClick

class StoreProductsAdapter: RecyclerView.Adapter<StoreProductsAdapter.StoreProductsViewHolder>() {
    /**
     * Assigning a new list does not refresh the view, so the caller must notify the adapter
     * afterwards.
     */
    var dataset: List<StoreProductUIModel> = listOf()
    var onProductSelection: (Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoreProductsViewHolder(StoreProductCell(parent.context))

    override fun getItemCount() = dataset.count()

    override fun onBindViewHolder(holder: StoreProductsViewHolder, position: Int) {
        val productModel = dataset[position]
        val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(holder.cell.context.dip(16)))

        // Only the first URL is used; a null or empty list gives Glide a null model.
        Glide.with(holder.cell.context)
                .load(productModel.imageURLs?.firstOrNull())
                .apply(requestOptions)
                .into(holder.cell.imageView)

        // The listener is reset on every bind, so a recycled cell reports the position it was last
        // bound to.
        holder.cell.onClick {
            onProductSelection(position)
        }

        // A null title or price is shown as empty text.
        holder.cell.fill(
                title = productModel.title?.orEmpty() ?: "",
                price = productModel.price?.orEmpty() ?: ""
        )
    }

    class StoreProductsViewHolder(val cell: StoreProductCell): RecyclerView.ViewHolder(cell)
}
