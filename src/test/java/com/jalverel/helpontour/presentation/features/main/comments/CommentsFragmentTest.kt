/*
 * Tests the comments screen of a feed post against the shared test backend. After each test the
 * post and its messages are removed. Likes, reports, blocks and users are cut back to snapshots
 * taken before it, so nothing a test adds leaks into others. Each test opens the screen through
 * openComments, which clicks the feed's comment-count label and waits for the post's text in
 * Compose. The tests then check paging, sending and replying, mentions, deleting, reporting and
 * blocking, server failures, liking, opening the post's image and the disabled send button.
 */
package com.jalverel.helpontour.presentation.features.main.comments

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Post
import com.jalverel.helpontour.backend.User
import com.jalverel.helpontour.backend.addPost
import com.jalverel.helpontour.backend.addUser
import com.jalverel.helpontour.backend.postMessage
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommentsFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend
    private lateinit var post: Post
    private lateinit var sam: User
    private lateinit var alex: User
    /**
     * Snapshots of likes, reports, blocks and users, in that order; removePost pairs them with the
     * live lists by position, so both orders must match.
     */
    private val before = mutableListOf<Any>()

    /** A new post on top of the updates feed with twelve comments by sam, "Comment 12" the newest. */
    @Before
    fun addPost() {
        TestBackend.pointAppAtBackend()
        // Setup reads and changes the backend while holding its lock.
        synchronized(backend) {
            sam = backend.user("sam@example.com")!!
            alex = backend.user("alex@example.com")!!
            // toList copies each list, so a snapshot does not change when the backend's list does.
            before.addAll(listOf(backend.likes.toList(), backend.reports.toList(), backend.blocks.toList(), backend.users.toList()))
            post = backend.addPost(backend.user("artist@example.com")!!, backend.sections.first { it.name == "Latest" }, "Tell us about your first show")
            // Bodies run from Comment 1 to Comment 12 in posting order.
            repeat(12) { backend.postMessage(post.chatId, sam, "Comment ${it + 1}", null) }
        }
    }

    @After
    fun removePost() {
        synchronized(backend) {
            backend.posts.remove(post)
            backend.messages.removeAll { it.chatId == post.chatId }
            // retainAll drops from each live list every element missing from its snapshot.
            // Example: likes [a] before, [a, b] after the test, back to [a]. Elements removed
            // during a test are not put back.
            listOf(backend.likes, backend.reports, backend.blocks, backend.users).zip(before) { now, then -> now.retainAll(then as List<*>) }
        }
        LoginActivity.hasBeenInitialized = false
    }

    /** Signs in as alex, opens the feed and taps the post's comments button. */
    private fun openComments(): MainActivity {
        val activity = startMainScreen()
        // Built from the same string resource and the current message count (12 unless a test
        // added more), so it must equal the feed button's text exactly.
        val label = activity.getString(R.string.updates_view_comments_count, backend.messagesOf(post.chatId).size)
        // A lambda, so the view tree is searched again on every check.
        val button = { views(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == label } }
        waitUntil { button() != null }
        button()!!.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host_container) as NavHostFragment
        waitUntil { host.navController.currentDestination?.id == R.id.commentsFragment }
        // The post's own text showing in Compose marks the screen as loaded.
        waitFor(hasText("Tell us about your first show"))
        return activity
    }

    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(matcher: SemanticsMatcher) = waitUntil { shown(matcher) }
    /**
     * Uses the first message with that body; its id is the key the list scrolls to.
     */
    private fun idOf(body: String) = backend.messagesOf(post.chatId).first { it.body == body }.id
    /**
     * Getters, so each use runs a fresh query; onNode expects exactly one text field.
     */
    private val field get() = compose.onNode(hasSetTextAction())
    private val send get() = compose.onNodeWithContentDescription("Post comment")

    @Test
    fun showsThePostAndItsCommentsNewestFirstPageByPage() {
        openComments()

        waitFor(hasText("Comment 12"))
        // Before any scrolling, Comment 2 must not be shown.
        assertTrue(!shown(hasText("Comment 2")))
        // The scrollable with a Comment text among its descendants; filterToOne fails if none or
        // several match.
        val list = { compose.onAllNodes(hasScrollToKeyAction()).filterToOne(hasAnyDescendant(hasText("Comment ", substring = true))) }
        // Scrolling near the end of the loaded comments.
        list().performScrollToKey(idOf("Comment 3"))
        // Scrolling to Comment 1 fails while its key is not in the list, so it is retried until
        // the older page has arrived.
        waitUntil { runCatching { list().performScrollToKey(idOf("Comment 1")) }.isSuccess }
        compose.onNodeWithText("Comment 1").assertExists()
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun loadsOlderPagesWhileEachPageFitsOnTheScreen() {
        // Thirteen more comments (13 to 25) on a 4000dp-tall screen: every page fits, so older
        // pages must load without any scrolling for Comment 1 to appear.
        synchronized(backend) { (13..25).forEach { backend.postMessage(post.chatId, sam, "Comment $it", null) } }
        openComments()

        waitFor(hasText("Comment 1"))
    }

    @Test
    fun sendsACommentAndAReply() {
        openComments()

        field.performTextInput("Count me in")
        send.performClick()
        // The text must be on a node that is not the input field, that is, shown as a posted
        // comment and not only as typed text.
        waitFor(hasText("Count me in") and !hasSetTextAction())
        // The newest backend message must be this body, written by alex.
        assertEquals("Count me in" to alex.id, backend.messagesOf(post.chatId).last().let { it.body to it.authorId })

        // The second Reply; the replyTo check below expects it to belong to Comment 12.
        compose.onAllNodesWithText("Reply")[1].performClick()
        waitFor(hasText("Replying to sam"))
        field.performTextInput("see you there")
        send.performClick()
        // The reply banner goes once the reply is sent.
        waitUntil { !shown(hasText("Replying to sam")) }
        // The reply is stored with "@sam " before the typed words.
        waitFor(hasText("@sam see you there"))
        assertEquals(idOf("Comment 12"), backend.messagesOf(post.chatId).last().replyTo)

        compose.onAllNodesWithText("Reply")[1].performClick()
        waitFor(hasText("Replying to sam"))
        // Cancelling clears the banner without sending anything.
        compose.onNodeWithContentDescription("Cancel reply to sam").performClick()
        waitUntil { !shown(hasText("Replying to sam")) }
    }

    @Test
    fun typingAtAndLettersOffersUsersToMention() {
        // A user whose name starts with the letters typed after @ below.
        synchronized(backend) { backend.addUser("mention-me@example.com", "password9", "fanofcomments") }
        openComments()

        field.performTextInput("Hi @fanof")
        // Advances the main looper by 300 ms of simulated time before waiting for the suggestion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor(hasText("fanofcomments"))
        compose.onNodeWithText("fanofcomments").performClick()

        // Picking the suggestion replaces "@fanof" with the full name and a trailing space.
        waitFor(hasSetTextAction() and hasText("Hi @fanofcomments "))
        // The search request carries the letters typed after @, without the @.
        assertTrue(synchronized(backend.requests) { backend.requests.any { it.path!!.contains("usernames?query=fanof") } })
    }

    @Test
    fun deletesOwnCommentReportsAnotherAndBlocksItsAuthor() {
        synchronized(backend) { backend.postMessage(post.chatId, alex, "Mine to delete", null) }
        openComments()
        // A lambda, so it takes the first More options as the list stands. It opens on "Mine to
        // delete" first, then Comment 12 once that is deleted, then Comment 11 once 12 is
        // reported.
        val moreOptions = { compose.onAllNodesWithContentDescription("More options")[0] }

        waitFor(hasText("Mine to delete"))
        moreOptions().performClick()
        compose.onNodeWithText("Delete").performClick()
        waitUntil { !shown(hasText("Mine to delete")) }
        // The comment is gone on the server, not only on screen.
        assertTrue(backend.messagesOf(post.chatId).none { it.body == "Mine to delete" })

        val reported = idOf("Comment 12")
        moreOptions().performClick()
        compose.onNodeWithText("Report comment").performClick()
        waitFor(hasText("Thank you. We will look into your report."))
        // The report must name alex, the type Message and the id of Comment 12, read before
        // reporting.
        assertTrue(backend.reports.any { it.userId == alex.id && it.reportableType == "Message" && it.reportableId == reported })
        compose.onNodeWithText("OK").performClick()
        // The reported comment disappears once the confirmation is dismissed.
        assertTrue(!shown(hasText("Comment 12")))

        moreOptions().performClick()
        compose.onNodeWithText("Block user").performClick()
        waitUntil { backend.blocks.any { it.userId == alex.id && it.blockedUserId == sam.id } }
        // Blocking sam hides his other comments, so Comment 11 and Comment 10 go as well.
        waitUntil { !shown(hasText("Comment 11")) && !shown(hasText("Comment 10")) }
    }

    @Test
    fun aServerErrorWhileDeletingKeepsTheComment() {
        val mine = synchronized(backend) { backend.postMessage(post.chatId, alex, "Mine to delete", null) }
        // failures maps "METHOD path" to the status the backend answers with instead; finally
        // removes the entry so other tests get normal answers.
        backend.failures["DELETE api/messages/${mine.id}"] = 500
        try {
            openComments()
            waitFor(hasText("Mine to delete"))
            compose.onAllNodesWithContentDescription("More options")[0].performClick()
            compose.onNodeWithText("Delete").performClick()

            // Waits for either outcome, so a wrong one fails at the asserts below instead of
            // timing out.
            waitUntil { shown(hasText("Simulated failure (500).")) || !shown(hasText("Mine to delete")) }
            compose.onNodeWithText("Mine to delete").assertExists()
            compose.onNodeWithText("Simulated failure (500).").assertExists()
        } finally {
            backend.failures.remove("DELETE api/messages/${mine.id}")
        }
    }

    @Test
    fun likesThePostAndOpensItsImage() {
        // Set before the screen opens; the image is expected under the backend's media path.
        post.images = listOf("sample.png")
        val activity = openComments()

        // OnClick is run as a semantics action, not as a touch.
        compose.onNodeWithContentDescription("Like").performSemanticsAction(SemanticsActions.OnClick)
        // The server must count exactly one like.
        waitUntil { backend.likesOf(post.id) == 1 }
        // The Like node itself must then show 1.
        waitFor(hasContentDescription("Like") and hasText("1"))

        // The post's image: the one clickable without text or description.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true))
            .onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The image opens outside the app as an ACTION_VIEW intent for the backend's media URL.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "${backend.url}media/sample.png", intent.action to intent.dataString)
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        openComments()

        // The send button is disabled while the field is empty; the click after it is made anyway
        // and must send nothing.
        send.assertIsNotEnabled()
        send.performClick()
        compose.waitForIdle()

        // No POST to any path of the post's chat may appear in the request log.
        assertTrue(backend.requests.none { it.method == "POST" && it.path!!.contains("api/chats/${post.chatId}/") })
    }

    @Test
    fun aServerErrorWhileSendingShowsItsMessageAndKeepsTheText() {
        // The same failures map, here for the comment POST.
        backend.failures["POST api/chats/${post.chatId}/comments"] = 500
        try {
            openComments()

            field.performTextInput("Will this fail")
            send.performClick()

            waitFor(hasText("Simulated failure (500)."))
            // The typed text stays in the field after the failure.
            field.assert(hasText("Will this fail"))
            // Still only sam's twelve comments; the failed one was not stored.
            assertEquals(12, backend.messagesOf(post.chatId).size)
        } finally {
            backend.failures.remove("POST api/chats/${post.chatId}/comments")
        }
    }
}
