/*
 * Builds a product tile in code with Anko: a square image on top, a title below it and a rounded
 * price badge centred under the title, all inside a white panel with rounded corners. The views
 * are created once in the initializer. After that, the adapter loads an image into the exposed
 * image view and calls fill to set the text. The companion ids let the relative-layout rules stack
 * each row below the one before.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.R
import com.jalverel.helpontour.toDipFloat

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class StoreProductCell(context: Context): _ConstraintLayout(context) {
    /**
     * Readable from outside so the adapter can load a product image into it; it is assigned once
     * during construction.
     */
    lateinit var imageView: ImageView; private set
    private lateinit var titleTV: TextView
    private lateinit var priceTV: TextView

    init {
        constraintLayout {
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                // The 8dp radius clips the image and the white panel to rounded corners.
                cornerRadius = dip(8).toFloat()

                relativeLayout {
                    backgroundColorResource = R.color.white

                    val imageContainer = constraintLayout {
                        // This id is needed because the title's below rule refers to this
                        // container.
                        id = constraintLayoutId

                        // Zero height with the H,1:1 ratio makes the height follow the width, so a
                        // 160dp-wide tile gets a 160dp-tall square image.
                        imageView = imageView().lparams(width = matchParent, height = dip(0)) {
                            dimensionRatio = "H,1:1"
                            topToTop = PARENT_ID
                            bottomToBottom = PARENT_ID
                            leftToLeft = PARENT_ID
                            rightToRight = PARENT_ID
                        }
                    }.lparams(width = matchParent, height = wrapContent)


                    // The fixed 44dp height keeps tiles the same height whatever the title length;
                    // the id lets the price badge sit below it.
                    titleTV = textView {
                        id = titleTVId
                        typeface = Font.semiboldTF()
                        textSize = 16f
                        setLineSpacing(toDipFloat(4), 1f)
                        textColorResource = R.color.black7
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

                    }.lparams(width = matchParent, height = dip(44)) {
                        below(imageContainer)
                        topMargin = dip(8)
                    }

                    relativeLayout {
                        // The badge colour comes from a hex string in the app's UI config, and a
                        // 12dp radius on a 24dp-high badge gives fully rounded ends.
                        backgroundDrawable = DrawableBuilder.createColorDrawable(hexToColor(AppConfig.uiConfig.joinAndShopNative.productList.priceBackground), dip(12).toFloat())
                        priceTV = textView {
                            typeface = Font.semiboldTF()
                            textSize = 14f
                            textColorResource = R.color.white
                        }.lparams {
                            centerInParent()
                            // These margins pad the text inside the badge, whose width wraps its
                            // content.
                            leftMargin = dip(8)
                            rightMargin = dip(8)
                        }
                    }.lparams(width = wrapContent, height = dip(24)) {
                        below(titleTV)
                        topMargin = dip(8)
                        bottomMargin = dip(12)
                        centerHorizontally()
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent).lparams(width = matchParent, height = wrapContent) {
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        }.lparams(width = matchParent, height = wrapContent)
    }

    /**
     * Sets only the text; the caller loads the image separately through imageView.
     */
    fun fill(title: String, price: String) {
        this.titleTV.text = title
        this.priceTV.text = price
    }

    /**
     * Every instance reuses these ids within its own view tree.
     */
    companion object {
        val constraintLayoutId: Int = R.id.store_product_cell_constraint_layout
        val titleTVId = R.id.store_product_cell_title_tv
    }
}
