/*
 * Tests playing a post's video. Before each test, a post titled "Backstage clip" with a video URL
 * on the test backend is added to the Latest section; after each test it is removed. The test
 * finds that post's view in the feed by its text and taps the image inside its ViewPager. It
 * checks that the player fragment opens with the post's URL and playWhenReady set, then taps the
 * close button and waits to be back on the updates screen.
 */
package com.jalverel.helpontour.presentation.features.videoPlayer

import android.widget.ImageView
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.jalverel.helpontour.Modules.VideoPlayer.ExoPlayerView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Post
import com.jalverel.helpontour.backend.addPost
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.views.UpdatesPostView
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlayerFragmentTest {

    private val backend = TestBackend.backend
    private lateinit var videoPost: Post

    @Before
    fun addVideoPost() {
        TestBackend.pointAppAtBackend()
        // first throws if the backend has no section named "Latest".
        val latest = backend.sections.first { it.name == "Latest" }
        synchronized(backend) {
            // The video URL is built from the backend's base URL, so the player requests the clip
            // from the test server.
            videoPost = backend.addPost(backend.user("artist@example.com")!!, latest, "Backstage clip")
                .apply { videoUrl = "${backend.url}media/backstage.mp4" }
        }
    }

    @After
    fun removeVideoPost() {
        // Removing the post keeps the shared feed as it was for other tests.
        synchronized(backend) { backend.posts.remove(videoPost) }
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun aPostsVideoPlaysUntilItsCloseButton() {
        val activity = startMainScreen()
        val navController = activity.findNavController(R.id.navigation_host_container)
        // The lambda searches the window again on each call, so it finds the post once the feed
        // has rendered it.
        val media = {
            views(activity.window.decorView).filterIsInstance<UpdatesPostView>().firstOrNull { "Backstage clip" in texts(it) }
                ?.find<ViewPager>()?.find<ImageView>()
        }
        waitUntil { media() != null }

        media()!!.performClick()

        waitUntil { navController.currentDestination?.id == R.id.exoPlayerFragment }
        val player = activity.window.decorView.find<PlayerView>()!!.player!!
        // The player's current item must point at the post's video URL.
        assertEquals("${backend.url}media/backstage.mp4", player.currentMediaItem?.localConfiguration?.uri.toString())
        // playWhenReady true means playback starts without a further tap.
        assertEquals(true, player.playWhenReady)

        // The close button is looked up by the id ExoPlayerView exposes.
        activity.findViewById<android.view.View>(ExoPlayerView.closeButtonId)!!.performClick()
        waitUntil { navController.currentDestination?.id == R.id.updatesFragment }
    }
}
