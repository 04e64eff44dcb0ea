/*
 * Shows one cart row: it inflates its layout into itself, styles the title, size label and remove
 * button, and fill sets the title, an optional size and an image. Callers insert their own
 * quantity controls through addControls, can hide the remove button, and get taps through
 * onRemoveClick. The child views are looked up by id on every access, and the non-null assertion
 * throws if the layout lacks them, so they can only be used after the inflation in init.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.setTextColor
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextResource

class OrderItemContentView(context: Context) : RelativeLayout(context) {

    /**
     * The click listener calls this property through, so assigning it after construction still
     * takes effect.
     */
    var onRemoveClick: () -> Unit = { }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.order_item_content_layout, this)

        // Must come after inflate, because setupUI reads children that exist only once the layout
        // is inflated.
        setupUI()
    }

    //
    // Getters
    //

    private val titleTV: TextView
        get() = findViewById<TextView>(R.id.titleTV)!!

    private val sizeTV: TextView
        get() = findViewById<TextView>(R.id.sizeTV)!!

    private val imageView: ImageView
        get() = findViewById<ImageView>(R.id.image_view)!!

    private val removeButton: Button
        get() = findViewById<Button>(R.id.remove_button)!!

    private val controlsContainer: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.cart_item_controls_container)!!

    //
    // Public
    //

    fun addControls(controls: ViewGroup) {
        // Each call adds another child to the container, so calling it twice on one row stacks two
        // sets of controls.
        controlsContainer.addView(controls)
    }

    fun fill(title: String, imageUrl: String?, sizeText: String?) {
        titleTV.text = title

        if (sizeText != null) {
            sizeTV.visibility = View.VISIBLE
            // The size text is put into a format string from resources rather than shown raw.
            sizeTV.text = String.format(context.getString(R.string.shop_order_item_size_format), sizeText)
        } else {
            // GONE rather than INVISIBLE, so rows without a size leave no empty gap.
            sizeTV.visibility = View.GONE
        }

        // The image is center-cropped to fill imageView, and Glide ties the load to this view.
        Glide.with(this)
            .load(imageUrl)
            .apply(RequestOptions()
                .transforms(CenterCrop()))
            .into(imageView)
    }

    fun hideRemoveButton() {
        removeButton.visibility = View.GONE
    }

    //
    // Private
    //

    private fun setupUI() {
        titleTV.typeface = Font.semiboldTF()
        titleTV.textSize = 16f
        titleTV.setTextColorResource(R.color.black7)

        sizeTV.typeface = Font.regularTF()
        sizeTV.textSize = 12f
        sizeTV.setTextColorResource(R.color.black7_04)

        removeButton.typeface = Font.regularTF()
        removeButton.isAllCaps = false
        removeButton.setBackgroundColorResource(R.color.transparent)
        // This color comes from a hex string in the app configuration, while the other colors come
        // from resources.
        removeButton.setTextColor(AppConfig.uiConfig.joinAndShopNative.cart.removeButtonTextColor.hexToColor())
        removeButton.setTextResource(R.string.cart_remove_button_title)
        removeButton.setOnClickListener { onRemoveClick() }
    }
}
