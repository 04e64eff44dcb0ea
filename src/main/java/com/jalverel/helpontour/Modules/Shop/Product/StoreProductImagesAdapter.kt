/*
 * Pages through a product's images, one page per URL in images. Each page is a relative layout
 * holding an ImageView with a 16dp margin. The image in it is loaded center-cropped with rounded
 * corners. The layout is added to the container and also serves as the page key, so destroyItem
 * removes that same view.
 */
package com.jalverel.helpontour.Modules.Shop.Product

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent

class StoreProductImagesAdapter(
        private val ctx: Context
) : PagerAdapter() {

    /**
     * getCount reads the size of this list each time it is called.
     */
    var images = listOf<String>()

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so the key and the view are
        // compared directly.
        return view == obj
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val linearLayout = _RelativeLayout(ctx)

        val image = ImageView(ctx)

        val imageUrl = images[position]
        loadImage(imageUrl, image)

        image.layoutParams = RelativeLayout.LayoutParams(
                matchParent, matchParent
        ).also { it.margin = ctx.dip(16) }

        linearLayout.addView(image)
        container.addView(linearLayout)
        return linearLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    private fun loadImage(url: String, imageView: ImageView) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap.
        // The 16dp radius is converted to pixels for the context's screen density.
        val requestOptions = RequestOptions().transforms(CenterCrop(), RoundedCorners(ctx.dip(16)))
        Glide.with(ctx).load(url).apply(requestOptions).into(imageView)
    }
}
