/*
 * Tests the tour event screen as a push notification opens it. The main screen starts with event
 * push extras, and the test waits up to ten seconds for the event's information text. One test
 * claims the City Hall code and checks the success texts, the claim and a 50-point gain. A finally
 * block then removes the claim, its transaction and the balance change from the shared backend.
 * The other test enters a wrong code for Riverside Arena and checks that the server's error is
 * shown and nothing is claimed.
 */
package com.jalverel.helpontour.presentation.features.main.tour.event

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TourEventFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    /** The main screen opened from an event push, as the push handler opens the tour event screen. */
    private fun openEventFromPush(venue: String): com.jalverel.helpontour.backend.Event {
        // first throws if no event has this venue.
        val event = backend.events.first { it.venue == venue }
        // The event id travels as a String extra next to type "event".
        startMainScreen(Intent().putExtra("type", "event").putExtra("event_id", event.id.toString()))
        compose.waitUntil(10_000) { compose.onAllNodesWithText(event.information).fetchSemanticsNodes().isNotEmpty() }
        return event
    }

    /**
     * This types the code into the field and taps the claim button; the server's answer is awaited
     * by the caller.
     */
    private fun claim(code: String) {
        compose.onNodeWithText("Code from the show").performTextInput(code)
        compose.onNodeWithText("Claim code").performClick()
    }

    @Test
    fun thePushedEventsCodeIsClaimed() {
        val alex = backend.user("alex@example.com")!!
        // The starting balance is kept both for the +50 check and for restoring it afterwards.
        val balance = alex.loyaltyBalance
        val event = openEventFromPush("City Hall")
        // This is the City Hall event's date and address line as the screen formats it.
        compose.onNodeWithText("Jun 12, 2030 • 1 Main Street, Springfield").assertExists()

        try {
            claim("cityhall")

            compose.waitUntil(10_000) { compose.onAllNodesWithText("Code claimed: 50 points added.").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("You claimed this show's code.").assertExists()
            assertTrue(alex.id in event.claimedBy)
            // Starting from, say, 100 points, a successful claim must leave 150.
            assertEquals(balance + 50, alex.loyaltyBalance)
        } finally {
            // The backend is shared by the JVM's tests: alex leaves without the claim.
            synchronized(backend) {
                // remove returns true only if alex had claimed. In that case the newest loyalty
                // transaction, taken to be the claim's, is dropped too.
                if (event.claimedBy.remove(alex.id)) alex.loyaltyTransactions.removeAt(alex.loyaltyTransactions.lastIndex)
                alex.loyaltyBalance = balance
            }
        }
    }

    @Test
    fun aWrongCodeShowsTheServersErrorAndClaimsNothing() {
        val alex = backend.user("alex@example.com")!!
        val event = openEventFromPush("Riverside Arena")

        claim("NOT-THE-CODE")

        // The wrong code must bring up the server's invalid-code message.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("code is invalid").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(alex.id in event.claimedBy)
        compose.onNodeWithText("OK").performClick()
        // After the error is dismissed, the claim button is still there for another try.
        compose.onNodeWithText("Claim code").assertExists()
    }
}
