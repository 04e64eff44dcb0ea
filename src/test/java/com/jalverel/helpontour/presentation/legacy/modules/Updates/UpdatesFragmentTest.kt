/*
 * Runs Robolectric tests of the updates feed on MainActivity against the in-process TestBackend:
 * paging, pull-to-refresh, the live badge, switching sections while a livestream is on, opening
 * from a push, and showing a server error. Before each test, twelve posts are added to the
 * "Latest" section. After each test, exactly those posts are removed and the login flag is reset.
 * The tests reach the feed through three extension properties, feed then list then the adapter's
 * posts. Because loading is asynchronous, they poll with waitUntil. Backend collections are
 * changed only while holding the backend's monitor.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.app.AlertDialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Post
import com.jalverel.helpontour.backend.Section
import com.jalverel.helpontour.backend.UPDATES
import com.jalverel.helpontour.backend.addPost
import com.jalverel.helpontour.backend.finishLivestream
import com.jalverel.helpontour.backend.startLivestream
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.FeedView
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.UpdatesAdapter
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class UpdatesFragmentTest {

    private val backend = TestBackend.backend
    /**
     * Records every post a test creates so that removePosts can take back those posts and no
     * others.
     */
    private val added = mutableListOf<Post>()

    /** Twelve more posts in the updates section, newest first: more than a page. */
    @Before
    fun addPosts() {
        TestBackend.pointAppAtBackend()
        // first throws NoSuchElementException if the backend has no section named "Latest", which
        // fails the setup.
        val latest = backend.sections.first { it.name == "Latest" }
        val artist = backend.user("artist@example.com")!!
        // repeat passes 0..11, so the texts run from "Update number 1" to "Update number 12".
        // `added` keeps creation order, so added[4] is "Update number 5".
        synchronized(backend) { repeat(12) { added += backend.addPost(artist, latest, "Update number ${it + 1}") } }
    }

    @After
    fun removePosts() {
        // Removes only the recorded posts, leaving the backend's own seeded posts in place.
        synchronized(backend) { backend.posts.removeAll(added) }
        // openLivestream sets this flag to true before building the activity, so it is cleared
        // here so it does not carry into the next test.
        LoginActivity.hasBeenInitialized = false
    }

    /**
     * Throws through !! if no FeedView is in the window, which fails the test at once instead of
     * inside a wait.
     */
    private val MainActivity.feed get() = window.decorView.find<FeedView>()!!
    private val MainActivity.list get() = feed.find<RecyclerView>()!!
    /**
     * The cast fails if the list's adapter is not an UpdatesAdapter.
     */
    private val MainActivity.posts get() = (list.adapter as UpdatesAdapter).posts

    @Test
    fun loadsTheNextPageAtTheEndOfTheList() {
        val activity = startMainScreen()
        // The first load holds 10 posts, fewer than the 12 added, so a second page must exist.
        waitUntil { activity.posts.size == 10 }

        // Uses itemCount rather than posts.size, because the list also holds non-post cells such
        // as the section tabs.
        activity.list.scrollToPosition(activity.list.adapter!!.itemCount - 1)

        // The 12 added posts plus the section's existing posts make 15 in total, so the second
        // load reaches the end, and the oldest post, the welcome text, comes last.
        waitUntil { activity.posts.size == 15 }
        assertEquals("Welcome to the fan club! Posts, tour dates and livestreams land here first.", activity.posts.last().text)
    }

    @Test
    fun pullToRefreshShowsANewPost() {
        val activity = startMainScreen()
        waitUntil { activity.posts.size == 10 }
        // The post is created after the first page loaded, so only a refresh can bring it in; it
        // is recorded for cleanup like the others.
        synchronized(backend) { added += backend.addPost(backend.user("artist@example.com")!!, backend.sections.first { it.name == "Latest" }, "Fresh news") }

        val refresh = activity.feed.find<SwipeRefreshLayout>()!!
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // invoked directly, firing the same callback a pull gesture would. getDeclaredField throws
        // if the field is not there.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }

        // Also requires the spinner to stop, so a reload that never clears isRefreshing fails the
        // test.
        waitUntil { activity.posts.firstOrNull()?.text == "Fresh news" && !refresh.isRefreshing }
    }

    @Test
    fun showsTheLiveBadgeOfTheCurrentLivestream() {
        // The livestream is started before the activity so the feed sees it on its first load; the
        // finally block ends it so later tests see no badge.
        val livestream = backend.startLivestream("Badge check live")
        try {
            val activity = startMainScreen()
            waitUntil { activity.feed.watchLivestreamView.visibility == View.VISIBLE }
            assertEquals("Badge check live", activity.feed.watchLivestreamView.titleTV.text.toString())
        } finally {
            backend.finishLivestream(livestream.id)
        }
    }

    @Test
    fun aSectionTabTappedWhileALivestreamIsOnSwitchesTheSection() {
        // Adds a section named "Backstage" under the lock; the finally block removes it again.
        val backstage = synchronized(backend) { Section(backend.nextId(), "Backstage", UPDATES, false).also { backend.sections += it } }
        synchronized(backend) { added += backend.addPost(backend.user("artist@example.com")!!, backstage, "Backstage pass") }
        val livestream = backend.startLivestream("Section check live")
        try {
            val activity = startMainScreen()
            // Waits for both the badge and the Backstage tab, so both are laid out before their
            // on-screen positions are read.
            waitUntil { activity.feed.watchLivestreamView.visibility == View.VISIBLE && "Backstage" in texts(activity.list) }

            // A finger's tap where the tab shows on screen: it reaches whatever view lies on top there.
            val tab = activity.list.textView("Backstage")
            // getLocationInWindow fills the top-left corner, and half the size is added to reach
            // the centre; for example, a tab at (40, 300) of size 120x48 gives (100f, 324f).
            val (x, y) = IntArray(2).also { tab.getLocationInWindow(it) }.let { (x, y) -> x + tab.width / 2f to y + tab.height / 2f }
            // The down and up events go through the decor view rather than performClick on the
            // tab, so hit-testing decides which view receives them; a badge lying over the tab
            // would take the tap.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0))
            }

            // Only the single Backstage post remains, which shows the section switched rather than
            // the livestream opening.
            waitUntil { activity.posts.map { it.text } == listOf("Backstage pass") }
            assertEquals(R.id.updatesFragment, activity.destination)
        } finally {
            backend.finishLivestream(livestream.id)
            synchronized(backend) { backend.sections.remove(backstage) }
        }
    }

    @Test
    fun aPushOfAPostOpensTheFeedScrolledToIt() {
        // This is the fifth post created, "Update number 5".
        val target = added[4]
        // post_id is sent as a string extra, so the numeric id is converted with toString.
        val push = Intent().putExtra("type", "feed_post").putExtra("post_id", target.id.toString())

        val activity = startMainScreen(push)

        // Without this wait, an empty list gives indexOfFirst -1, and the layout manager's empty
        // result of -1 would match it vacuously.
        waitUntil { activity.posts.isNotEmpty() }
        waitUntil { (activity.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == activity.posts.indexOfFirst { it.id == target.id } }
        assertTrue("Update number 5" in texts(activity.list))
    }

    @Test
    fun aServerErrorShowsItsMessage() {
        // Failure entries are keyed by method and path; this one makes every posts GET answer 500
        // until the finally block removes it.
        backend.failures["GET api/posts"] = 500
        try {
            startMainScreen()
            waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            // Only a non-empty message is required; its text is not checked.
            assertTrue(org.robolectric.Shadows.shadowOf(dialog).message.isNotEmpty())
        } finally {
            backend.failures.remove("GET api/posts")
        }
    }
}
