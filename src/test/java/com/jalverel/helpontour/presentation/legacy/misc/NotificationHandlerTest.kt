/*
 * Checks that a deep-link broadcast for an event, sent while the main screen is open, first shows
 * an alert and then navigates to that event's screen once the positive button is tapped. The
 * broadcast is sent through LocalBroadcastManager, so it reaches only receivers registered in this
 * process. The assertions read the navigation back stack rather than the views.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NotificationHandlerTest {

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        // Puts the flag back to false after each test, so no test starts from a value left by an
        // earlier one.
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun aPushArrivingInTheAppOpensItsEventOnceTheUserAccepts() {
        val activity = startMainScreen()
        val event = backend.events.first()

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent("DeepLinkIntent").putExtra("type", "event").putExtra("event_id", event.id.toString())
                .putExtra("title", "Tonight").putExtra("body", "Doors open at 8")
        )
        // Nothing shows before the user answers, so the test waits for the alert to exist before
        // pressing its button.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.tourEventFragment, entry.destination.id)
        assertEquals(event.id, entry.arguments?.getInt("eventId"))
    }
}
