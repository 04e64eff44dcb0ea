/*
 * Drives the main screen in Robolectric against the test backend, starting it through
 * startMainScreen in each test. One test checks the configured tabs, feed text, toolbar buttons
 * and start-up requests. Others check that tab switching goes through the navigation controller,
 * and the central button's drawn circle, label and menu sheet. The last sends a push message
 * through the manifest's messaging service and follows it to its post. The backend is pointed at
 * before every test, and LoginActivity.hasBeenInitialized is cleared after each so the next test
 * starts without it.
 */
package com.jalverel.helpontour.presentation.features.main

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.core.extensions.hexToOppositeBlackOrWhiteColorInt
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun startsWithTheConfiguredTabsTheFeedAndTheSignedInUser() {
        // The backend's request log outlives each test, so only requests made after this count are
        // checked below.
        val requestsBefore = TestBackend.backend.requests.size
        val activity = startMainScreen()

        val menu = activity.bottomNavigationView.menu
        // The third, untitled item is the central button's slot, whose item id is 0.
        assertEquals(listOf("News", "Community", "", "Tour", "Profile"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Every real tab (item id not 0) needs an icon of positive intrinsic width; a missing icon
        // counts as width 0 and fails.
        assertTrue((0 until menu.size()).map { menu.getItem(it) }.filter { it.itemId != 0 }.all { (it.icon?.intrinsicWidth ?: 0) > 0 })
        assertEquals(R.id.updatesFragment, activity.bottomNavigationView.selectedItemId)
        waitUntil { "Rehearsals start next week. See you on the road." in texts(activity.window.decorView) }
        // The toolbar's right buttons: profile and menu (the audio player needs its flag), each with its word.
        assertEquals(listOf("Profile", "Menu"), activity.findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!.rightIconsState.value.map { (it.iconType as ToolbarIconType.NoBackground).title.text })
        // On start: the user is asked for again, the socket opened and notifications asked for.
        val paths = { synchronized(TestBackend.backend.requests) { TestBackend.backend.requests.drop(requestsBefore).map { it.path } } }
        // paths() copies the log anew on every check, holding the list's lock while it reads. Both
        // the user request and the socket path must appear, in either order.
        waitUntil { "/api/users/me" in paths() && "/cable" in paths() }
        // Only the last permission request is checked, and it must ask for exactly
        // POST_NOTIFICATIONS.
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun switchingTabsOpensEachTabsScreen() {
        val activity = startMainScreen()
        val menu = activity.bottomNavigationView.menu
        val tabs = (0 until menu.size()).map { menu.getItem(it) }.map { it.itemId }.filter { it != 0 } // 0: the central button's slot

        // Starts from the second tab and ends on the first, so every tab, the one selected at
        // start included, is reached by a click that changes the selection.
        for (tab in tabs.drop(1) + tabs.first()) {
            activity.bottomNavigationView.findViewById<View>(tab)!!.performClick()
            // Runs the main looper's queued work for one second of simulated time, so the
            // navigation has happened before the destination is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Relies on each tab's item id being the same as its destination id in the navigation
            // graph.
            assertEquals(tab, activity.findNavController(R.id.navigation_host_container).currentDestination?.id)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCentralButtonDrawsItsCircleInTheConfiguredColourWithItsWord() {
        val activity = startMainScreen()
        // The circle is taken to be the central button's first child.
        val circle = activity.centralButton.getChildAt(0)

        // Real pixels come from draw only in NATIVE graphics mode, which this test's annotation
        // sets.
        val bitmap = Bitmap.createBitmap(circle.width, circle.height, Bitmap.Config.ARGB_8888).also { circle.draw(Canvas(it)) }
        // Only the centre pixel is compared, against the configured normal background colour
        // converted from hex.
        assertEquals(ArtistConfig.shared.primaryButton.bgColor.normal.hexToColor(), bitmap.getPixel(circle.width / 2, circle.height / 2))
        // Its word, readable on the circle (the icon's black or white opposite it) and inside the round shape.
        val label = activity.centralButton.find<TextView>()!!
        assertEquals("Menu", label.text)
        assertEquals(ArtistConfig.shared.primaryButton.bgColor.normal.hexToOppositeBlackOrWhiteColorInt(), label.currentTextColor)
        // Both positions are on screen, so the offsets between the two views are in one coordinate
        // space.
        val (circleX, circleY) = IntArray(2).also { circle.getLocationOnScreen(it) }
        val (labelX, labelY) = IntArray(2).also { label.getLocationOnScreen(it) }
        // Each of the label's four corners must lie within half the circle's width of the circle's
        // centre. Example: for a 100-px circle at (0,0), a corner at (90,50) is 40 from the centre
        // (50,50) and passes.
        for (x in listOf(labelX, labelX + label.width)) for (y in listOf(labelY, labelY + label.height)) {
            assertTrue(Math.hypot(x - circleX - circle.width / 2.0, y - circleY - circle.height / 2.0) <= circle.width / 2.0)
        }
        // The menu sheet covers the bar and the button while open; once it closes, the button shows its word again.
        activity.centralButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // GONE, not merely INVISIBLE, while the sheet is open.
        assertEquals(View.GONE, activity.centralButtonContainer.visibility)
        // The sheet is taken to be the latest dialog Robolectric recorded.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, activity.centralButtonContainer.visibility)
        // The same label view is read again, so the word must be restored on it.
        assertEquals("Menu", label.text)
    }

    @Test
    fun aPushMessageOpensItsPostOnceTheUserAccepts() {
        val activity = startMainScreen()

        // Delivered to the service that the manifest registers for the messaging event, as the push host does.
        val service = activity.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.packageName), 0).single()
        // single() throws unless exactly one service answers the action in this package. Its class
        // is loaded by name and built, then it gets a data bundle with type feed_post, post_id 42
        // and a title.
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)).create().get()
            .onMessageReceived(RemoteMessage(bundleOf("type" to "feed_post", "post_id" to "42", "title" to "New post")))
        // The app asks before opening the post; the test waits until that dialog shows.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The condition is always true; the call is there only for what waitUntil itself does
        // before checking it.
        waitUntil { true }

        val entry = activity.findNavController(R.id.navigation_host_container).currentBackStackEntry!!
        // The post opens on the updates destination, and post_id from the message arrives as the
        // string argument postId.
        assertEquals(R.id.updatesFragment, entry.destination.id)
        assertEquals("42", entry.arguments?.getString("postId"))
    }
}
