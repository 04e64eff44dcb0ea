/*
 * Tests the fan side of a livestream. Before each test a fresh livestream is started on the shared
 * test backend, the fan-livestream flag is turned on and camera and microphone are granted. After
 * each test the livestream is finished if it is still running. goOnStage is the common path for
 * both tests: the fan taps join, the test waits for the pending join request on the backend and
 * accepts it there, then waits for the resumed stage fragment. From the stage, one test chats and
 * asks to leave, and the other is kicked by the host.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.jalverel.helpontour.backend.Livestream
import com.jalverel.helpontour.backend.Participant
import com.jalverel.helpontour.backend.acceptJoinRequest
import com.jalverel.helpontour.backend.finishLivestream
import com.jalverel.helpontour.backend.kickParticipant
import com.jalverel.helpontour.backend.postMessage
import com.jalverel.helpontour.backend.startLivestream
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.livestream.grantCameraAndMicrophone
import com.jalverel.helpontour.presentation.legacy.modules.livestream.joinButton
import com.jalverel.helpontour.presentation.legacy.modules.livestream.livestreamScreen
import com.jalverel.helpontour.presentation.legacy.modules.livestream.openLivestream
import com.jalverel.helpontour.presentation.legacy.modules.livestream.tap
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.turnOnFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FanLiveStreamFragmentTest {

    /**
     * The empty rule launches no activity. Each test opens its own, and the rule only queries the
     * Compose nodes of whatever is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This backend object is shared by every test in the JVM, so its lists are read and written
     * inside synchronized(backend).
     */
    private val backend = TestBackend.backend
    private lateinit var livestream: Livestream

    @Before
    fun startLivestream() {
        TestBackend.pointAppAtBackend()
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        grantCameraAndMicrophone()
        // The nanoTime suffix gives each test's livestream its own title on the shared backend.
        livestream = backend.startLivestream("Stage test live ${System.nanoTime()}")
    }

    @After
    fun finishLivestream() {
        // Finishing is skipped when the livestream object already has a finish time.
        if (livestream.finishedAt == null) backend.finishLivestream(livestream.id)
        // The static flag is reset so the next test launches LoginActivity as if the app had never
        // been initialized.
        LoginActivity.hasBeenInitialized = false
    }

    /**
     * This checks once, without waiting, whether any node has exactly this text. Callers wrap it
     * in waitUntil when the text may appear later.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The stage fragment is a child fragment one level below the activity's fragments, and only a
     * resumed one counts. The result is null until the host accepts, and again after the fan
     * leaves or is kicked.
     */
    private val MainActivity.stage
        get() = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FanLiveStreamFragment>().firstOrNull { it.isResumed }

    /** Asks to join from the livestream screen; the host accepts and the fan stage opens. */
    private fun goOnStage(activity: MainActivity): Participant {
        // The !! fails the test if the livestream screen is not showing.
        val join = activity.livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }
        tap(join)
        // The test waits until the app's tap has reached the backend as a pending request for this
        // livestream.
        waitUntil { synchronized(backend) { backend.joinRequests.any { it.livestreamId == livestream.id && it.status == "pending" } } }
        // last takes the newest request for this livestream.
        val request = synchronized(backend) { backend.joinRequests.last { it.livestreamId == livestream.id } }
        // Accepting returns the Participant whose token and id the app must then carry into the
        // stage.
        val participant = backend.acceptJoinRequest(request.id)
        // The stage opens only after the app learns of the acceptance, so its appearance is
        // awaited.
        waitUntil { activity.stage != null }
        return participant
    }

    @Test
    fun anAcceptedFanChatsOnStageAndIsAskedBeforeLeaving() {
        val activity = openLivestream(livestream).get()
        val participant = goOnStage(activity)
        // The stage's navigation arguments are decoded from its bundle and must match the accepted
        // participant.
        val args = FanLiveStreamFragmentArgs.fromBundle(activity.stage!!.requireArguments())
        assertEquals(participant.token, args.stageToken)
        assertEquals(participant.id, args.participantId)
        // The local video container holds exactly one child once the fan's own camera view is
        // attached.
        waitUntil { activity.findViewById<android.view.ViewGroup>(com.jalverel.helpontour.R.id.localVideoView)?.childCount == 1 }

        val sam = backend.user("sam@example.com")!!
        // Another user posts straight into the backend chat, which shows that incoming messages
        // reach the stage.
        synchronized(backend) { backend.postMessage(livestream.chatId, sam, "Welcome on stage", null) }
        waitUntil { shows("Welcome on stage") }
        compose.onNodeWithText("Say something…").performTextInput("Hi everyone")
        // The send icon comes last in the chat's input row.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction())).run { get(fetchSemanticsNodes().size - 1) }.performClick()
        // Tapping send must deliver the typed text to the livestream's chat on the backend.
        waitUntil { backend.messagesOf(livestream.chatId).any { it.body == "Hi everyone" } }
        assertFalse(shows("The host removed you from the stage.")) // the fan stays until they leave

        compose.onNodeWithText("Leave").performClick()
        // Leave does not leave at once; it first asks for confirmation.
        waitUntil { shows("Do you want to leave the stage?") }
    }

    @Test
    fun aKickedFanIsToldAndReturnsToTheStream() {
        val activity = openLivestream(livestream).get()
        val participant = goOnStage(activity)

        // The host side kicks the participant through the backend, with no tap in the app.
        backend.kickParticipant(participant.id)

        waitUntil { shows("The host removed you from the stage.") }
        compose.onNodeWithText("OK").performClick()
        // After the notice is dismissed, the stage must be gone and the livestream screen back.
        waitUntil { activity.stage == null && activity.livestreamScreen != null }
    }
}
