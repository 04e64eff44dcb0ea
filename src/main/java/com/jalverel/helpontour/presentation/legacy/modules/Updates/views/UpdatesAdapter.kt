/*
 * Maps feed state onto list cells: a computed list of header types first, then one cell per post,
 * then an optional loading cell. Every state setter stores its value and calls
 * notifyDataSetChanged, so the whole list rebinds on each change. View holders are bare wrappers;
 * binding recomputes a cell's type from its position and casts itemView to match. Cell taps go to
 * handler lambdas that are no-ops until set, and they are reported with the post's id.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.graphics.Typeface
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.models.FeedSection
import org.jetbrains.anko.dip

/**
 * The cells of a feed, top to bottom: the sections (on the board, or when there are several), the
 * create-post cell, the section's usage hint, the posts, and the loading cell while more posts
 * follow.
 */
class UpdatesAdapter(
    private val isCommunityBoardFeed: Boolean,
    private val displayCommentsButton: Boolean,
    private val isImprovedCreatePostVisible: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the array rebinds every cell; no diff is made.
     */
    var posts: Array<PostUIModel> = emptyArray()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * FeedView reads this flag to decide whether the last item is the loading cell.
     */
    var displayLoadingCell: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var categories: List<FeedSection> = emptyList()
    /**
     * An index into categories; null leaves every section unhighlighted.
     */
    private var selectedCategoryIndex: Int? = null
    private var usageHint: String? = null

    /**
     * The no-op defaults make taps before the setters are called do nothing.
     */
    private var onTap: (postId: Int, mediaIndex: Int) -> Unit = { _, _ -> }
    private var onLinkTap: (String) -> Unit = {}
    private var onLikeTap: (Int) -> Unit = {}
    private var onViewCommentButtonTap: (Int) -> Unit = {}
    private var onCreateNewPostTap: () -> Unit = {}
    private var onChangeSortOrder: (Int) -> Unit = {}
    private var onOpenProfile: (Int) -> Unit = {}
    private var onMoreButtonTap: (postId: Int, postIsOwnedByUser: Boolean) -> Unit = { _, _ -> }
    private var onLockedTextImageTap: (Int) -> Unit = {}

    /**
     * Each setter replaces its handler. Most cell closures read the field at tap time, so a later
     * call reaches already-bound cells too; onLinkTap is the exception.
     */
    fun setOnTap(handler: (Int, Int) -> Unit) { onTap = handler }
    fun setOnLinkTap(handler: (String) -> Unit) { onLinkTap = handler }
    fun setOnLikeTap(handler: (Int) -> Unit) { onLikeTap = handler }
    fun setOnViewCommentButtonTap(handler: (Int) -> Unit) { onViewCommentButtonTap = handler }
    fun setOnCreateNewPostTap(handler: () -> Unit) { onCreateNewPostTap = handler }
    fun setOnChangeSortOrder(handler: (Int) -> Unit) { onChangeSortOrder = handler }
    fun setOnOpenProfile(handler: (Int) -> Unit) { onOpenProfile = handler }
    fun setOnMoreButtonTap(handler: (Int, Boolean) -> Unit) { onMoreButtonTap = handler }
    fun setOnLockedTextImageTap(handler: (Int) -> Unit) { onLockedTextImageTap = handler }

    /**
     * Null is stored as an empty list, which removes the categories cell.
     */
    fun setCategories(categories: List<FeedSection>?) {
        this.categories = categories.orEmpty()
        notifyDataSetChanged()
    }

    fun setSelectedCategoryIndex(index: Int?) {
        selectedCategoryIndex = index
        notifyDataSetChanged()
    }

    fun setUsageHint(usageHint: String?) {
        this.usageHint = usageHint
        notifyDataSetChanged()
    }

    /** The cells above the posts, in order. */
    private val headerTypes: List<Int>
        get() = listOfNotNull(
            TYPE_CATEGORIES.takeIf { categories.isNotEmpty() && (isCommunityBoardFeed || categories.size > 1) },
            TYPE_CREATE_POST.takeIf { isImprovedCreatePostVisible },
            TYPE_USAGE_HINT.takeIf { usageHint != null }
        )

    /**
     * Example: a board feed with 1 section, the create-post cell and no hint has 2 headers; with
     * 10 posts and the loading cell the count is 2 + 10 + 1 = 13.
     */
    override fun getItemCount(): Int = headerTypes.size + posts.size + if (displayLoadingCell) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The header list is a computed property, so it is built once here and reused for both
        // comparisons.
        val headers = headerTypes
        return when {
            position < headers.size -> headers[position]
            // The else branch covers every position from headers plus posts onward, which is only
            // the loading cell.
            position < headers.size + posts.size -> TYPE_POST
            else -> TYPE_LOADING
        }
    }

    /**
     * TYPE_CREATE_POST and TYPE_USAGE_HINT both fall to the else branch and get the same styled
     * TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_POST -> UpdatesPostView(context)
            TYPE_LOADING -> ProgressBar(context).apply {
                // The loading cell is a fixed 64dp tall and as wide as the list.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(64))
            }
            TYPE_CATEGORIES -> HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                // This single padded row is the child that bindCategories later fetches with
                // getChildAt(0).
                addView(LinearLayout(context).apply { setPadding(dip(16), dip(8), dip(16), dip(8)) })
            }
            else -> TextView(context).apply {
                setupConfig(AppConfig.uiConfig.feedParams.messageLabel)
                setPadding(dip(24), dip(12), dip(24), dip(12))
            }
        }
        // Cells that set no layout params get full width and wrap-content height.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The holder has no fields; binding works only from itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The type is recomputed from the current state, which matches the holder's type only
        // because every change calls notifyDataSetChanged.
        when (getItemViewType(position)) {
            // Subtracting the header count gives the post index; with 2 headers, position 5 binds
            // posts[3].
            TYPE_POST -> bindPost(view as UpdatesPostView, posts[position - headerTypes.size])
            TYPE_CATEGORIES -> bindCategories((view as HorizontalScrollView).getChildAt(0) as LinearLayout)
            // The text and listener are set on every bind. The loading cell has no branch here
            // because a ProgressBar needs nothing bound.
            TYPE_CREATE_POST -> (view as TextView).apply {
                setText(R.string.updates_create_post)
                setOnClickListener { onCreateNewPostTap() }
            }
            TYPE_USAGE_HINT -> (view as TextView).text = usageHint
        }
    }

    private fun bindCategories(row: LinearLayout) {
        // The row is reused across binds, so old section chips are removed before new ones are
        // added.
        row.removeAllViews()
        categories.forEachIndexed { index, section ->
            row.addView(TextView(row.context).apply {
                text = section.title
                setupConfig(AppConfig.uiConfig.feedParams.authorLabel)
                gravity = Gravity.CENTER
                setPadding(dip(12), dip(6), dip(12), dip(6))
                // The selected section is fully opaque and bold, the others half transparent; a
                // null index selects none.
                alpha = if (index == selectedCategoryIndex) 1f else 0.5f
                setTypeface(typeface, if (index == selectedCategoryIndex) Typeface.BOLD else Typeface.NORMAL)
                // The sort-order handler receives the section's index in categories.
                setOnClickListener { onChangeSortOrder(index) }
            })
        }
    }

    private fun bindPost(view: UpdatesPostView, post: PostUIModel) {
        view.setFeatured(post.isFeatured)
        view.setExclusiveLabelVisible(post.isMembersOnly)
        // A null badge URL becomes a null URI, which hides the author badge.
        view.setAuthor(post.author, post.authorBadgeUrl?.let(Uri::parse))
        view.setCaption(post.text, post.links, post.lockedTextImage)
        view.setMedia(post.media)
        view.setDate(post.date)
        view.setLikes(post.likesCount.toString(), post.isLiked)
        view.setViewCommentsButtonVisible(displayCommentsButton)
        view.setCommentsCount(post.commentsCount)
        // Handlers are set again on every bind, so a reused view reports the post it now shows.
        view.onTap = { mediaIndex -> onTap(post.id, mediaIndex) }
        // Assigns the current handler itself, so a later setOnLinkTap reaches only cells bound
        // after that call.
        view.onLinkTap = onLinkTap
        view.onLikeTap = { onLikeTap(post.id) }
        // The profile handler receives the post's id, not an author id.
        view.onAuthorTap = { onOpenProfile(post.id) }
        view.onViewCommentButtonTap = { onViewCommentButtonTap(post.id) }
        view.onMoreButtonTap = { onMoreButtonTap(post.id, post.isOwnedByUser) }
        view.onLockedTextImageTap = { onLockedTextImageTap(post.id) }
    }

    companion object {
        /**
         * The type values only need to be distinct from one another.
         */
        const val TYPE_POST = 0
        /** The loading cell: displaying it asks for the next portion of posts. */
        const val TYPE_LOADING = 1
        const val TYPE_CATEGORIES = 2
        const val TYPE_CREATE_POST = 3
        const val TYPE_USAGE_HINT = 4
    }
}
