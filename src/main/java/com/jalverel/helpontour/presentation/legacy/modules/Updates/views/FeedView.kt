/*
 * Builds a feed screen in code as a RelativeLayout with three parts: a pull-to-refresh list fed by
 * the given UpdatesAdapter, a centred empty-state label, and a live badge pinned to the top. The
 * list is laid out below the badge. Callers drive the screen through setters that toggle
 * visibility, show the refresh spinner and scroll the list. A pull gesture calls the onRefresh
 * lambda given at construction. Reports of displayed cells come from a
 * RecyclerViewCellVisibilityManager that holds the list only through a weak reference.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.RecyclerViewCellVisibilityManager
import java.lang.ref.WeakReference
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * A feed's screen: the list of cells under pull to refresh, the no-posts label, and the live-now
 * badge above the list while a livestream is on.
 */
class FeedView(context: Context, private val adapter: UpdatesAdapter, onRefresh: () -> Unit) : _RelativeLayout(context) {

    /** The live-now badge: its title names the livestream. */
    class WatchLivestreamView(context: Context) : _LinearLayout(context) {
        /**
         * Assigned once in init and public, so the owner can put the livestream's title on the
         * badge.
         */
        val titleTV: TextView

        init {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(R.color.updates_live_badge.toColor())
            setPadding(dip(16), dip(8), dip(16), dip(8))
            // The fixed "live now" text sits first, with an 8dp gap before the title.
            textView(R.string.updates_live_now) { setTextColor(Color.WHITE) }.lparams { rightMargin = dip(8) }
            // A width of 0 with weight 1 gives the title whatever width the two fixed labels
            // leave, so a long title cannot push the last label out of the row.
            titleTV = textView { setTextColor(Color.WHITE) }.lparams(0, wrapContent) { weight = 1f }
            textView(R.string.updates_watch_livestream) { setTextColor(Color.WHITE) }
        }
    }

    /**
     * Kept as a field so that scrollToPosition and the loading-cell check use the same manager the
     * list lays out with.
     */
    private val layoutManager = LinearLayoutManager(context)
    private val recyclerView = RecyclerView(context)
    private val swipeRefreshLayout = SwipeRefreshLayout(context)
    private val noPostsLabel: TextView
    val watchLivestreamView = WatchLivestreamView(context)
    private val cellVisibilityManager: RecyclerViewCellVisibilityManager

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        swipeRefreshLayout.addView(recyclerView)
        swipeRefreshLayout.setOnRefreshListener(onRefresh)
        // The BELOW rule on the next line names the badge by id, so the id must exist before that
        // rule is built; the badge itself is added only later.
        watchLivestreamView.id = View.generateViewId()
        addView(swipeRefreshLayout, LayoutParams(matchParent, matchParent).apply { addRule(BELOW, watchLivestreamView.id) })

        // Added after the swipe layout, so the label is drawn over the list; it starts GONE until
        // setNoPostsLabelVisible(true).
        noPostsLabel = textView(R.string.updates_no_posts) {
            setupConfig(AppConfig.uiConfig.feedParams.messageLabel)
            visibility = View.GONE
        }.lparams { addRule(CENTER_IN_PARENT) }

        // The badge starts hidden until setLivestreamBadgeVisible(true) is called.
        watchLivestreamView.visibility = View.GONE
        addView(watchLivestreamView, LayoutParams(matchParent, wrapContent).apply { addRule(ALIGN_PARENT_TOP) })

        // The weak reference keeps the manager from holding the list alive on its own.
        cellVisibilityManager = RecyclerViewCellVisibilityManager(WeakReference(recyclerView))
    }

    /**
     * The handler is passed straight to the visibility manager, which calls it with an Int.
     */
    fun setOnCellDisplayed(handler: (Int) -> Unit) = cellVisibilityManager.setOnCellDisplayed(handler)

    /**
     * The whole badge is the click target; each call replaces the earlier listener.
     */
    fun setOnWatchLivestream(handler: () -> Unit) = watchLivestreamView.setOnClickListener { handler() }

    fun setLivestreamBadgeVisible(isVisible: Boolean) {
        watchLivestreamView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setNoPostsLabelVisible(isVisible: Boolean) {
        noPostsLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** The progress shows as the pull-to-refresh spinner. */
    fun setProgressBarVisible(isVisible: Boolean) {
        // Setting isRefreshing from code only shows or hides the spinner; it does not call the
        // onRefresh listener.
        swipeRefreshLayout.isRefreshing = isVisible
    }

    /**
     * An offset of 0 puts the item's top at the list's top, rather than scrolling only as far as
     * needed.
     */
    fun scrollToPosition(position: Int) = layoutManager.scrollToPositionWithOffset(position, 0)

    /** After a failed load the loading cell has nothing to wait for: the list scrolls it out of sight. */
    fun scrollToHideLoadingCellIfVisisble() {
        // When the adapter shows a loading cell it is always the last item, so its position is the
        // item count minus one.
        val loadingCell = adapter.itemCount - 1
        // Acts only if the loading cell is shown and is the last visible item; loadingCell > 0
        // keeps the target from becoming -1 when the loading cell is the only item. Example: 2
        // headers, 5 posts and the loading cell make 8 items, so the loading cell is 7 and the
        // list scrolls to 6.
        if (adapter.displayLoadingCell && layoutManager.findLastVisibleItemPosition() == loadingCell && loadingCell > 0) {
            recyclerView.scrollToPosition(loadingCell - 1)
        }
    }
}
