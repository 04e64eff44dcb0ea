/*
 * Supplies a post's media pager with pages, each a centre-cropped ImageView loaded by Glide; the
 * page object is the view itself. setMedia swaps the list, and because getItemPosition returns
 * POSITION_NONE the pager rebuilds every page rather than keeping old ones.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.jalverel.helpontour.Models.UIModels.PostUIModel

/**
 * The pages of a post's media pager, one image each; a tap reports the page's index.
 */
class UpdatesPostPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Set by the owning view; each page's click reads it at tap time.
     */
    var onTap: (mediaIndex: Int) -> Unit = {}

    private var media: List<PostUIModel.Media> = emptyList()

    fun setMedia(media: List<PostUIModel.Media>) {
        this.media = media
        notifyDataSetChanged()
    }

    override fun getCount(): Int = media.size

    /**
     * instantiateItem returns the page's view as its object, so identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Each page captures its own position, which becomes the reported media index.
            setOnClickListener { onTap(position) }
        }
        // The position is always below getCount, so indexing the media list stays in range.
        Glide.with(context).load(media[position].imageUrl).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The object is the page's ImageView, so removing it drops the page.
        container.removeView(item as View)
    }

    // New media replace every page.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
