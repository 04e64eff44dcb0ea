package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Backend
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.FeedView
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.UpdatesAdapter
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.UpdatesPostView
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.robolectric.shadows.ShadowLog

/* The feed screens as the feed, board and composer tests use them. */

val MainActivity.feedList get() = window.decorView.find<FeedView>()!!.find<RecyclerView>()!!
val MainActivity.feedAdapter get() = feedList.adapter as UpdatesAdapter
val MainActivity.destination get() = findNavController(R.id.navigation_host_container).currentDestination?.id

/** Opens the community board tab and waits for its first section's posts. */
fun MainActivity.openBoard() {
    bottomNavigationView.findViewById<View>(R.id.communityFragment)!!.performClick()
    waitUntil { destination == R.id.communityFragment && runCatching { feedAdapter.posts.isNotEmpty() }.getOrDefault(false) }
}

/** The cell of the post with id, scrolled into view. */
fun MainActivity.postCell(id: Int): UpdatesPostView {
    waitUntil { feedAdapter.posts.any { it.id == id } }
    val adapter = feedAdapter
    val position = adapter.itemCount - adapter.posts.size - (if (adapter.displayLoadingCell) 1 else 0) +
        adapter.posts.indexOfFirst { it.id == id }
    feedList.scrollToPosition(position)
    waitUntil { feedList.findViewHolderForAdapterPosition(position)?.itemView is UpdatesPostView }
    return feedList.findViewHolderForAdapterPosition(position)!!.itemView as UpdatesPostView
}

/** The first text view under view showing text. */
fun View.textView(text: String): TextView = views(this).filterIsInstance<TextView>().first { it.text.toString() == text }

/** The navigation commands the main screen logged and dropped, their destination not in the graph yet. */
fun droppedCommands(): List<String> = ShadowLog.getLogsForTag("BaseActivity").map { it.msg }

/** Runs block, then takes back the posts, likes, reports and blocks it added to the shared backend. */
fun Backend.undo(block: () -> Unit) {
    val before = synchronized(this) { (posts + likes + reports + blocks).toSet() }
    try {
        block()
    } finally {
        synchronized(this) { listOf(posts, likes, reports, blocks).forEach { list -> list.retainAll { it in before } } }
    }
}
