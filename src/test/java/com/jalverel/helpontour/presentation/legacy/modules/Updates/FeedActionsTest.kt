/*
 * Checks the like, delete, report and block actions on feed posts through the post cells and their
 * options dialog. Each test runs inside backend.undo, which afterwards takes back the posts,
 * likes, reports and blocks it added, so the shared backend stays as the other tests expect. The
 * post helper adds a post by a seeded user to the General section. moreOptions opens a post's
 * options dialog after checking that the button is at least 48dp on each side. The tests wait on
 * both the adapter's posts and the backend's lists, so each action must show up on screen and on
 * the server.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Updates

import android.app.AlertDialog
import android.content.DialogInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Post
import com.jalverel.helpontour.backend.addPost
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.misc.ButtonLayout
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.PostActionButton
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.PostControlsView
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import org.jetbrains.anko.dip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FeedActionsTest {

    private val backend = TestBackend.backend
    /**
     * Looked up on every access, so it follows the backend's current list of sections.
     */
    private val general get() = backend.sections.first { it.name == "General" }
    private fun post(email: String, body: String): Post =
        synchronized(backend) { backend.addPost(backend.user(email)!!, general, body) }

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    /**
     * The like control is the first ButtonLayout inside the post's controls view.
     */
    private fun MainActivity.likeButton(post: Post) = postCell(post.id).find<PostControlsView>()!!.find<ButtonLayout>()!!

    /** Taps the post's "more" button, a finger's size (48dp), and answers the options dialog that opens. */
    private fun MainActivity.moreOptions(post: Post): AlertDialog {
        val more = postCell(post.id).find<PostActionButton>()!!
        // Both sides must be at least 48dp, converted to pixels for this view's density.
        assertTrue(more.width >= more.dip(48) && more.height >= more.dip(48))
        more.performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun likingAPostCountsItAndUnlikingTakesItBack() = backend.undo {
        val post = synchronized(backend) {
            // Posted to "Latest" rather than General. This test never opens the board, so the cell
            // is looked for in the feed the main screen opens on.
            backend.addPost(backend.user("artist@example.com")!!, backend.sections.first { it.name == "Latest" }, "Like this one")
        }
        val activity = startMainScreen()
        // The heart icon must have a real intrinsic width, not an empty drawable.
        assertTrue(activity.likeButton(post).icon!!.intrinsicWidth > 0) // the heart shows

        activity.likeButton(post).performClick()
        // The second click must remove the like on the backend, and the count shown must drop back
        // to 0.
        waitUntil { backend.likesOf(post.id) == 1 && "1" in texts(activity.likeButton(post)) }

        activity.likeButton(post).performClick()
        waitUntil { backend.likesOf(post.id) == 0 && "0" in texts(activity.likeButton(post)) }
    }

    @Test
    fun ownPostIsDeletedAfterTheConfirmation() = backend.undo {
        val own = post("alex@example.com", "A post to take back")
        // The board's posts are told own from the stored user: signing in stores it before the main screen opens.
        val activity = startMainScreen().apply { waitUntil { App.userRepository.user != null }; openBoard() }

        val dialog = activity.moreOptions(own)
        // An own post gets a confirmation dialog with the delete-post message, instead of the list
        // of report and block items.
        assertEquals(activity.getString(R.string.confirm_delete_post_description), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The post must disappear from the adapter and from the backend's posts alike.
        waitUntil { activity.feedAdapter.posts.none { it.id == own.id } }
        assertTrue(backend.posts.none { it.id == own.id })
    }

    @Test
    fun anotherUsersPostIsReportedAndItsAuthorReportedOrBlocked() = backend.undo {
        val (rude, spam) = post("sam@example.com", "Something rude") to post("sam@example.com", "Spam, spam, spam")
        val artists = post("artist@example.com", "Buy my record")
        val activity = startMainScreen().apply { openBoard() }

        // Item 0 reports only this post. The other post by the same author stays listed.
        shadowOf(activity.moreOptions(rude)).clickOnItem(0)
        waitUntil { activity.feedAdapter.posts.none { it.id == rude.id } }
        assertTrue(backend.reports.any { it.reportableType == "Post" && it.reportableId == rude.id })
        assertTrue(activity.feedAdapter.posts.any { it.id == spam.id })

        // Item 2 reports the author, and then every post by "sam" leaves the feed.
        shadowOf(activity.moreOptions(spam)).clickOnItem(2)
        waitUntil { activity.feedAdapter.posts.none { it.author == "sam" } }
        assertTrue(backend.reports.any { it.reportableType == "User" && it.reportableId == backend.user("sam@example.com")!!.id })

        // Item 1 blocks the author, which is recorded as a block on the artist's user id.
        shadowOf(activity.moreOptions(artists)).clickOnItem(1)
        waitUntil { activity.feedAdapter.posts.none { it.id == artists.id } }
        assertTrue(backend.blocks.any { it.blockedUserId == backend.user("artist@example.com")!!.id })
    }
}
