package com.jalverel.helpontour.presentation.legacy.modules.communityBoard

import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.addPost
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.destination
import com.jalverel.helpontour.presentation.legacy.modules.Updates.droppedCommands
import com.jalverel.helpontour.presentation.legacy.modules.Updates.feedAdapter
import com.jalverel.helpontour.presentation.legacy.modules.Updates.feedList
import com.jalverel.helpontour.presentation.legacy.modules.Updates.openBoard
import com.jalverel.helpontour.presentation.legacy.modules.Updates.postCell
import com.jalverel.helpontour.presentation.legacy.modules.Updates.textView
import com.jalverel.helpontour.presentation.legacy.modules.Updates.undo
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.AuthorLabel
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager

@RunWith(RobolectricTestRunner::class)
class CommunityFragmentTest {

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun showsTheBoardSectionsAndSwitchesBetweenThem() {
        val activity = startMainScreen().apply { openBoard() }
        val createPost = activity.getString(R.string.updates_create_post)

        waitUntil { "General" in texts(activity.feedList) }
        assertTrue(listOf("General", "Questions", createPost).all { it in texts(activity.feedList) })
        assertTrue(activity.feedAdapter.posts.any { it.text == "Who is coming to the first show?" })

        activity.feedList.textView("Questions").performClick()

        waitUntil { activity.feedAdapter.posts.map { it.text } == listOf("When does the tour merch go on sale?") }
    }

    @Test
    fun aPostLeadsToItsCommentsAuthorVideoAndMembership() = backend.undo {
        val sam = backend.user("sam@example.com")!!
        val general = backend.sections.first { it.name == "General" }
        val (video, locked) = synchronized(backend) {
            backend.addPost(sam, general, "Soundcheck clip").apply { videoUrl = "${backend.url}media/clip.mp4" } to
                backend.addPost(sam, general, "Members only").apply { membersOnly = true }
        }
        val activity = startMainScreen().apply { openBoard() }
        val comments = activity.getString(R.string.updates_view_comments_count, 0)
        fun dropped(action: Int, vararg arguments: String) =
            waitUntil { droppedCommands().any { "actionId=$action" in it && arguments.all { a -> a in it } } }

        activity.postCell(video.id).textView(comments).performClick()
        dropped(R.id.action_communityFragment_to_commentsFragment, "parentSection=board",
            "chatUrl=${backend.url}api/chats/${video.chatId}/messages", "usersToMentionUrl=${backend.url}api/chats/${video.chatId}/usernames")

        activity.postCell(video.id).find<AuthorLabel>()!!.performClick()
        dropped(R.id.action_communityFragment_to_publicProfileFragment, "username=sam", "profileUrl=${backend.url}fans/users/sam")

        val pager = activity.postCell(video.id).find<ViewPager>()!!
        waitUntil { views(pager).any { it is ImageView } }
        views(pager).filterIsInstance<ImageView>().first().performClick()
        dropped(R.id.action_communityFragment_to_exoPlayerFragment, "videoUrl=${video.videoUrl}")

        activity.postCell(locked.id).textView(comments).performClick()
        dropped(R.id.action_communityFragment_to_membershipPurchaseFragment)
        assertEquals(R.id.communityFragment, activity.destination)
    }
}
