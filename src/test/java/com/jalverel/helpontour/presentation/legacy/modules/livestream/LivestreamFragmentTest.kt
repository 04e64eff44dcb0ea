/*
 * Runs Robolectric tests of the livestream screen reached through openLivestream. They cover
 * playback, the viewer count refreshed from stats, chat history paging, sending and receiving
 * messages, and requests to join the stage. Join requests need the LivestreamsWithFan flag and
 * camera and microphone permission, and the tests cover sending, cancelling, cancelling on pause,
 * and refusal. Before each test, a livestream with its own title starts; after each, it is
 * finished unless the test already did so, and the login flag is reset. Buttons are pressed with
 * tap, which advances the main looper a second first.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.ivs.player.Player
import com.jalverel.helpontour.R
import com.jalverel.helpontour.backend.Livestream
import com.jalverel.helpontour.backend.finishLivestream
import com.jalverel.helpontour.backend.postMessage
import com.jalverel.helpontour.backend.startLivestream
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.misc.ButtonLayout
import com.jalverel.helpontour.presentation.legacy.modules.Updates.destination
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.turnOnFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LivestreamFragmentTest {

    private val backend = TestBackend.backend
    private lateinit var livestream: Livestream

    @Before
    fun startLivestream() {
        TestBackend.pointAppAtBackend()
        livestream = backend.startLivestream("Viewer test live ${System.nanoTime()}") // its own title: the badge is waited for by title
    }

    @After
    fun finishLivestream() {
        // finishedAt is already set when a test ended the stream itself, as
        // aStreamThatEndsWhileWatchedSaysItHasEnded does.
        if (livestream.finishedAt == null) backend.finishLivestream(livestream.id)
        LoginActivity.hasBeenInitialized = false
    }

    /**
     * Returns the most recent join request for this test's stream, or null when none was made.
     */
    private fun joinRequest() = synchronized(backend) { backend.joinRequests.lastOrNull { it.livestreamId == livestream.id } }

    @Test
    fun watchesTheCurrentLivestreamFromTheFeedWithItsViewerCount() {
        val screen = openLivestream(livestream).get().livestreamScreen!!

        waitUntil { screen.player.state == Player.State.PLAYING }
        waitUntil { screen.shows("Live Now") }
        // The wait ends once no visible ProgressBar remains anywhere on the screen.
        waitUntil { views(screen).none { it is android.widget.ProgressBar && it.isShown } }
        // The viewer count comes again from the stats every 30 seconds.
        val statsPath = "/api/v2/livestreams/${livestream.id}/stats"
        // The lambda re-counts the stats requests on every call, so each poll sees new requests.
        val statsRequests = { synchronized(backend.requests) { backend.requests.count { it.path == statsPath } } }
        waitUntil { statsRequests() == 1 }
        // Advances the main looper by 30 seconds, so the stats count goes from 1 to 2, and the
        // count of 1 viewer is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitUntil { statsRequests() == 2 && screen.shows("1") }
    }

    @Test
    fun theChatShowsItsHistoryPageByPageSendsAndReceivesMessages() {
        val sam = backend.user("sam@example.com")!!
        // Twelve messages, "Hello 1" to "Hello 12", exist before the screen opens, so all of them
        // are chat history.
        synchronized(backend) { repeat(12) { backend.postMessage(livestream.chatId, sam, "Hello ${it + 1}", null) } }
        val screen = openLivestream(livestream).get().livestreamScreen!!
        val list = screen.commentsView.recyclerView

        waitUntil { "Hello 12" in texts(list) }
        // Scrolling to the last item loads older history until all 12 messages are in the adapter.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { list.adapter!!.itemCount == 12 }

        screen.commentsView.inputEditText.setText("Great show!")
        tap(views(screen).first { it is TextView && it.text == "Send" })
        // Sending is complete when the backend stores the body and the input has been cleared.
        waitUntil { backend.messagesOf(livestream.chatId).any { it.body == "Great show!" } && screen.commentsView.inputEditText.text.isEmpty() }

        synchronized(backend) { backend.postMessage(livestream.chatId, sam, "Sam says hi", null) }
        // The 12 history messages, plus the one sent and the one received, give 14 items.
        waitUntil { list.adapter!!.itemCount == 14 }
        // New messages are placed at position 0, so the test scrolls there to find the received
        // message.
        list.scrollToPosition(0)
        waitUntil { "Sam says hi" in texts(list) }
    }

    @Test
    fun asksForCameraAndMicrophoneBeforeAskingToJoin() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        val activity = openLivestream(livestream).get()
        val join = activity.livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }

        tap(join)

        // Both permissions are requested together, in this order, and no join request reaches the
        // backend before they are granted.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(null, joinRequest())
        // The user allows both: the request goes out.
        grantCameraAndMicrophone()
        waitUntil { joinRequest()?.status == "pending" }
    }

    @Test
    fun sendsAndCancelsARequestToJoinTheStage() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        // Granting the permissions before the screen opens means the join tap sends the request
        // without a permission prompt.
        grantCameraAndMicrophone()
        val join = openLivestream(livestream).get().livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }

        tap(join)
        waitUntil { joinRequest()?.status == "pending" && join.text == "Cancel request" }
        tap(join)
        // The same button toggles between sending and cancelling, and its label tracks the request
        // status.
        waitUntil { joinRequest()?.status == "canceled" && join.text == "Ask to join" }
    }

    @Test
    fun leavingTheScreenCancelsAPendingRequestAndSaysSoOnReturn() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        grantCameraAndMicrophone()
        val controller = openLivestream(livestream)
        val join = controller.get().livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }
        tap(join)
        waitUntil { joinRequest()?.status == "pending" && join.text == "Cancel request" }

        // Pausing the activity alone cancels the pending request on the backend; resuming then
        // shows a dialog saying so.
        controller.pause()
        waitUntil { joinRequest()?.status == "canceled" }
        controller.resume()

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().shows("Your request to join the livestream was canceled."))
        assertEquals("Ask to join", join.text)
    }

    @Test
    fun aRefusedRequestToJoinShowsTheServersAnswer() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        grantCameraAndMicrophone()
        // The backend refuses requests for this stream, so no join request is stored and the
        // dialog shows the server's message.
        livestream.joinRequestsOpen = false
        val join = openLivestream(livestream).get().livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }

        tap(join)

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().shows("The host is not taking requests to join right now."))
        assertEquals(null, joinRequest())
        assertEquals("Ask to join", join.text)
    }

    @Test
    fun aStreamThatEndsWhileWatchedSaysItHasEnded() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        val screen = openLivestream(livestream).get().livestreamScreen!!
        waitUntil { screen.player.state == Player.State.PLAYING && screen.joinButton.isShown }

        // The stream is finished from the backend side while it plays, and the screen has to
        // notice this on its own.
        backend.finishLivestream(livestream.id)

        // Passes the wait limit 20_000, as openLivestream does for the badge.
        waitUntil(20_000) { screen.shows("Live stream has now ended.") }
        assertFalse(screen.joinButton.isShown)
    }

    @Test
    fun theCloseButtonSaysCloseAndLeavesForTheFeed() {
        val activity = openLivestream(livestream).get()

        // The first visible ButtonLayout labelled "Close" is used; isShown filters out hidden
        // ones.
        tap(views(activity.livestreamScreen!!).filterIsInstance<ButtonLayout>().first { it.text == "Close" && it.isShown })
        // Closing returns to the updates feed and removes the livestream view from the window.
        waitUntil { activity.destination == R.id.updatesFragment && activity.livestreamScreen == null }
    }
}

/**
 * Checks a dialog's text the same way View.shows does on a screen: a TextView with exactly this
 * text whose every ancestor is visible.
 */
private fun android.app.Dialog.shows(text: String) = window!!.decorView.shows(text)
