/*
 * Tests the waiting room that the backend can put a joining user into. The backend and a
 * livestream are set up in property initializers, so every test instance starts its own
 * livestream; teardown turns the waiting room off and finishes that livestream. With waiting-room
 * mode on, tapping join must show the backend's waiting message and keep polling
 * /api/waiting_room. Once the backend lets users in again, the app must return to the livestream
 * and send the join request again.
 */
package com.jalverel.helpontour.presentation.features.waitingRoom

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.jalverel.helpontour.backend.finishLivestream
import com.jalverel.helpontour.backend.startLivestream
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaitingRoomFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * pointAppAtBackend returns the backend it points the app at.
     */
    private val backend = TestBackend.pointAppAtBackend()
    private val livestream = backend.startLivestream("Busy night live")

    @After
    fun reset() {
        backend.waitingRoom = false
        backend.finishLivestream(livestream.id)
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun aBusyServerSendsTheUserToWaitUntilItLetsThemBackIn() {
        turnOnFlags(FeatureFlag.Boolean.LivestreamsWithFan.key)
        grantCameraAndMicrophone()
        val activity = openLivestream(livestream).get()
        val join = activity.livestreamScreen!!.joinButton
        waitUntil { join.isShown && join.isEnabled }
        // This counts every /api/waiting_room request the backend has received, reading the
        // request list under its lock.
        val polls = { synchronized(backend.requests) { backend.requests.count { it.path == "/api/waiting_room" } } }

        // The waiting room is switched on only after join is enabled, so opening the livestream is
        // not held up by it.
        backend.waitingRoom = true
        tap(join)

        waitUntil { compose.onAllNodesWithText(backend.waitingRoomMessage).fetchSemanticsNodes().isNotEmpty() }
        val before = polls()
        // At least two further polls after the message appears show that the app keeps polling.
        waitUntil { polls() >= before + 2 }
        // Turning the waiting room off is what lets the next poll send the user back.
        backend.waitingRoom = false
        // Back on the livestream, the join the server turned away goes out again.
        waitUntil { activity.livestreamScreen?.isShown == true && backend.joinRequests.any { it.livestreamId == livestream.id } }
    }
}
