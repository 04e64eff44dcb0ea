/*
 * Builds one feed post card in code with Anko's layout builders: a media pager with a featured
 * badge over it, then a column with a page indicator, exclusive label, author row with a more
 * button, a caption or locked image, post controls and a comments button. Callers fill the card
 * through its setters, and each setter shows or hides only the views it owns. Taps reach the
 * outside through function properties. Child listeners read these properties when the tap happens,
 * so a handler assigned after construction still takes effect. The page indicator follows the
 * pager through a page change listener registered at the end of init.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.Models.Image
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.bumptech.glide.Glide
import com.rd.PageIndicatorView

import kotlin.ranges.IntRange

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.support.v4.viewPager

/**
 * Every view is built in init and added as children of one vertical layout inside this
 * ConstraintLayout, so the lateinit fields below are set by the time the constructor returns.
 */
class UpdatesPostView(context: Context) : ConstraintLayout(context) {
    /**
     * Declared before init so the adapter already exists when the pager is built and when onTap is
     * read or written.
     */
    private val mediaPagerAdapter = UpdatesPostPagerAdapter(context)
    /**
     * This property has no backing field, so the handler is stored only on the adapter and is
     * called with the tapped media id.
     */
    var onTap: ((mediaId: Int) -> Unit)
        set(value) {
            mediaPagerAdapter.onTap = value
        }
        get() {
            return mediaPagerAdapter.onTap
        }

    /**
     * Called with the url of a link added in setCaption.
     */
    var onLinkTap: ((link:String) -> Unit) = fun(_: String) {}

    /**
     * These handlers start as no-ops, so a tap before a caller assigns one does nothing.
     */
    var onLikeTap: (() -> Unit) = fun() {}
    var onAuthorTap: () -> Unit = { }
    var onViewCommentButtonTap: () -> Unit = { }
    var onMoreButtonTap: () -> Unit = { }
    var onLockedTextImageTap: () -> Unit = {}

    private lateinit var viewPager: ViewPager
    private lateinit var featuredLabel: FeaturedLabel

    private lateinit var pageIndicator: PageIndicatorView
    private lateinit var pageIndicatorContainer: ViewGroup

    private lateinit var exclusiveLabel: ExclusiveLabel

    private lateinit var authorLabel: AuthorLabel
    private lateinit var authorLabelContainer: ViewGroup

    private lateinit var captionTextView: TextView
    private lateinit var lockedTextImageView: ImageView
    private lateinit var lockedTextImageConstraintLayout: ConstraintLayout
    private lateinit var postControlsView: PostControlsView

    /**
     * Held as a View, so setCommentsCount casts it back to the TextView it was built as.
     */
    private lateinit var viewCommentsButton: View

    companion object {
        @JvmField val exclusiveLabelId = R.id.updates_post_view_exclusive_label
        @JvmField val featuredLabelId = R.id.updates_post_view_featured_label
    }

    init {
        // The screen width sets the cell width and the pager's square size at construction.
        val screenWidth = this.resources.displayMetrics.widthPixels
        val uiConfig = AppConfig.uiConfig.feedParams

        verticalLayout {
            id = R.id.updates_post_cell

            //Updates post cell
            layoutParams = LinearLayout.LayoutParams(screenWidth, wrapContent)

            // A RelativeLayout lets the featured label sit over the pager's top-left corner
            // instead of below it.
            relativeLayout {
                //Media pager
                viewPager = viewPager {
                    id = R.id.updates_post_view_pager
                    adapter = mediaPagerAdapter
                }.lparams {
                    // The pager stays square until setMedia gives it a height from the first media
                    // item.
                    width = screenWidth
                    height = screenWidth
                }

                featuredLabel = featuredLabel {
                    id = featuredLabelId
                }.lparams {
                    topMargin = dip(8)
                    leftMargin = dip(24)
                }
            }

            verticalLayout {
                // These 24dp side margins apply to every view below the pager.
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    leftMargin = dip(24)
                    rightMargin = dip(24)
                }

                //Page indicator
                pageIndicatorContainer = relativeLayout {
                    pageIndicator = pageIndicatorView {
                        id = R.id.updates_post_cell_page_indicator
                        // setMedia overwrites the count and selection with the real media size and
                        // the pager position.
                        count = 5
                        selection = 0
                        radius = 8
                        padding = 12
                        selectedColor = R.color.white.toColor()
                        unselectedColor = R.color.white0_4.toColor()
                    }.lparams {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.lparams(matchParent, dip(30)) {
                    topMargin = dip(8)
                }

                exclusiveLabel = exclusiveLabel {
                    id = exclusiveLabelId
                }.lparams {
                    topMargin = dip(8)
                }

                //Author / more buttons
                authorLabelContainer = constraintLayout {
                    //Author
                    authorLabel = authorLabel {
                        // Shown only until setAuthor supplies the real name.
                        this.setAuthor("Author")
                        this.setOnClickListener {
                            onAuthorTap.invoke()
                        }
                    }.lparams {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                    //More button
                    postActionButton {
                        this.setOnClickListener {
                            onMoreButtonTap.invoke()
                        }
                    }.lparams {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(8)
                }

                //Caption
                captionTextView = textView {
                    // The caption stays hidden until setCaption chooses text over a locked image.
                    visibility = View.GONE
                    setupConfig(uiConfig.messageLabel)
                    // Without a movement method, clickable spans in the caption would not react to
                    // touches.
                    movementMethod = LinkMovementMethod.getInstance()
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(8)
                }

                //Locked text image
                lockedTextImageConstraintLayout = constraintLayout {
                    visibility = View.GONE
                    this.setOnClickListener {
                        onLockedTextImageTap.invoke()
                    }

                    lockedTextImageView = imageView {
                    }.lparams {
                        width = matchParent
                        // A height of 0 together with an "H,1:1" ratio makes the image as tall as
                        // it is wide until setCaption sets the image's own ratio.
                        height = 0
                        dimensionRatio = "H,1:1"
                    }

                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(8)
                }

                postControlsView = postControlsView {
                    // The onLikeTap set here belongs to PostControlsView. The qualified this
                    // reaches this card's handler, and that handler is read at tap time.
                    onLikeTap = {
                        this@UpdatesPostView.onLikeTap.invoke()
                    }
                }.lparams(matchParent, wrapContent)

                //View comments
                viewCommentsButton = textView("View comments") {
                    setupConfig(uiConfig.commentsButton.titleLabel)
                    onClick { onViewCommentButtonTap.invoke() }
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }
        }

        //Make featured label visible over ViewPager
        ViewCompat.setElevation(viewPager, 1f)
        ViewCompat.setElevation(featuredLabel, 2f)

        //Update page indicator selection based on view pager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The indicator syncs only when the scroll state changes, for example when a swipe
            // settles, and not on every scroll frame.
            override fun onPageScrollStateChanged(p0: Int) {
                pageIndicator.selection = viewPager.currentItem
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageSelected(p0: Int) {}
        })
    }

    /**
     * GONE removes the label from layout instead of leaving an empty gap.
     */
    fun setFeatured(isFeatured: Boolean) {
        featuredLabel.visibility = if (isFeatured) View.VISIBLE else View.GONE
    }

    fun setExclusiveLabelVisible(isVisible: Boolean) {
        exclusiveLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Each link becomes a range from start to start + length. For example, start 4 and length 5
     * give IntRange(4, 9), and a tap on that range passes the link's url to onLinkTap. The caption
     * and the locked image are never shown together.
     */
    fun setCaption(caption: String, links: List<PostUIModel.PostCommentURL>, locketTextImage: Image?) {
        // If a locket text image exists, render it instead of the text of the caption
        if (locketTextImage == null) {
            val spannedCaption = SpannableString(caption)
            links.forEach { link ->
                spannedCaption.addLink(IntRange(link.start, link.start + link.length)) { onLinkTap.invoke(link.url) }
            }
            captionTextView.text = spannedCaption
            captionTextView.visibility = View.VISIBLE
            lockedTextImageConstraintLayout.visibility = View.GONE
        } else {
            captionTextView.visibility = View.GONE
            lockedTextImageConstraintLayout.visibility = View.VISIBLE
            
            //Adjust ratio of the image based on the image ratio
            lockedTextImageView.layoutParams.apply {
                if(this is ConstraintLayout.LayoutParams) {
                    // Width 1200 and height 800 give "H,1200:800", so the height is width × 800 /
                    // 1200. A null width or height falls back to 1.
                    this.dimensionRatio = "H," + (locketTextImage.imageWidth ?: 1) + ":" + (locketTextImage.imageHeight ?: 1)
                    // Assigning the params back makes the view request a new layout with the new
                    // ratio.
                    lockedTextImageView.layoutParams = this
                }
            }
            
            // Glide ties the load to this view's context and puts the image into the view when it
            // arrives.
            Glide.with(this.context).load(locketTextImage.imageUrl).into(lockedTextImageView)
        }
    }

    fun setDate(date: String) {
        postControlsView.setDate(date)
    }

    fun setMedia(media: List<PostUIModel.Media>) {
        // The adapter gets the list even when it is empty, so old pages are cleared.
        mediaPagerAdapter.setMedia(media)

        if (media.isNullOrEmpty() == false) {
            val firstMedia = media.first()
            val screenWidth = this.resources.displayMetrics.widthPixels
            // Height keeps the first item's aspect ratio against the screen width minus 32dp, and
            // it applies to every page. For example, with a 1080px screen, 32dp = 96px and a
            // 1600x1200 image: 984 / 1.333 ≈ 738px. A zero imageWidth means unknown dimensions, so
            // the pager keeps the starting square at screen width. A zero imageHeight makes
            // the height 0.
            val mediaHeight = if (firstMedia.imageWidth.toFloat() == 0f) screenWidth else ((screenWidth - dip(32)) / (firstMedia.imageWidth.toFloat() / firstMedia.imageHeight)).toInt()
            viewPager.layoutParams = RelativeLayout.LayoutParams(screenWidth, mediaHeight)
        }
        // An empty list hides the pager and leaves its last height unchanged.
        viewPager.visibility = if (media.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The selection is read after the adapter update, so the indicator matches wherever the
        // pager ended up.
        pageIndicator.count = media.size
        pageIndicator.selection = viewPager.currentItem
        // A single item needs no indicator, so the container appears only for two or more items.
        pageIndicatorContainer.visibility = if(media.size > 1) VISIBLE else GONE
    }

    fun setAuthorLabelAndMoreButtonVisible(isVisible: Boolean) {
        // Hides both the author label and the more button, because they share this container.
        authorLabelContainer.visibility = if(isVisible) VISIBLE else GONE
    }

    /**
     * With no badgeUri, null is passed on to the label's image.
     */
    fun setAuthor(author: String, badgeUri: Uri? = null) {
        authorLabel.setAuthor(author)
        authorLabel.setImageUri(badgeUri)
    }

    fun setViewCommentsButtonVisible(isVisible: Boolean) {
        viewCommentsButton.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The string resource is formatted with the count.
     */
    fun setCommentsCount(count: Int) {
        (viewCommentsButton as TextView).text = context.getString(R.string.updates_view_comments_count, count)
    }

    fun setLikes(likesCount: String, isLiked: Boolean) {
        // Both values go to the controls view, which decides how a liked state looks.
        postControlsView.setLikes(likesCount, isLiked)
    }
}
