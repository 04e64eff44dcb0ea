/*
 * Builds the shop list screen in code with Anko. A single RelativeLayout stacks three children: a
 * two-column grid RecyclerView, a centred progress spinner, and an empty-state block with a title
 * and a subtitle. updateState decides which of the three is visible from the loading and empty
 * flags, so the owner should call it after each data or loading change. The RecyclerView is public
 * so that the owner can attach an adapter and read its contents.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout

class StoreProductsView(context: Context): _RelativeLayout(context) {
    companion object {
        /**
         * init assigns this fixed resource id to every instance, so the view can be looked up by
         * id.
         */
        val id = R.id.store_products_view_id
    }

    /**
     * Two spans per row. The field is needed because inside the recyclerView block the name
     * layoutManager resolves to the RecyclerView's own property, which is why it is read through
     * this@StoreProductsView.
     */
    private val layoutManager = GridLayoutManager(context, 2)

    val recyclerView: RecyclerView
    private val progressBar: ProgressBar
    private val noItemsLayout: RelativeLayout

    init {
        id = StoreProductsView.id

        recyclerView = recyclerView {
            // Hidden until updateState reports data that is neither loading nor empty.
            visibility = View.GONE
            layoutManager = this@StoreProductsView.layoutManager
            // Adds the grid's item spacing decoration on top of the 8dp outer margin.
            addItemDecoration(StoreProductItemOffsetDecorator())
        }.lparams(width = matchParent, height = matchParent) {
            margin = dip(8)
        }

        progressBar = progressBar().lparams(wrapContent, wrapContent) {
            addRule(CENTER_IN_PARENT)
        }
        // The spinner is tinted with the app's translucent white colour resource.
        progressBar.setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))

        // This block fills the parent, and its text column is centred inside it with a 16dp margin
        // on each side.
        noItemsLayout = relativeLayout {
            verticalLayout {
                textView {
                    text = context.getString(R.string.shop_products_empty_title)
                    typeface = Font.additionalRegularTF()
                    textSize = 36f //sp
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = matchParent, height = wrapContent)

                textView {
                    text = context.getString(R.string.shop_products_empty_subtitle)
                    highlightColor = ContextCompat.getColor(context, R.color.backgroundColor)
                    textSize = 16f // sp
                    textColorResource = R.color.white
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(16)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                addRule(CENTER_IN_PARENT)
                margin = dip(16)
            }
        }.lparams(width = matchParent, height = matchParent)
    }

    /**
     * Loading takes priority over empty. With isLoading=true only the spinner shows, whatever
     * isEmpty is. With isLoading=false and isEmpty=true only the empty message shows. With both
     * false only the grid shows.
     */
    fun updateState(isEmpty: Boolean, isLoading: Boolean) {
        recyclerView.visibility = if (isLoading || isEmpty) View.GONE else View.VISIBLE
        progressBar.visibility = if (!isLoading) View.GONE else View.VISIBLE
        noItemsLayout.visibility = if (!isEmpty || isLoading) View.GONE else View.VISIBLE
    }
}
