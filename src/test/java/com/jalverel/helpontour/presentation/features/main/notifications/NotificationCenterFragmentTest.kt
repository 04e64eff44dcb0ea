/*
 * Tests the notification center. Before the test, alex's read set is cleared so every notification
 * counts as unread. The test checks that the menu's Notifications row carries an image badge,
 * opens the list, and taps the first "New post" entry. It then checks that the app navigated to
 * the updates screen with that post's id and that the backend recorded exactly that notification
 * as read. The file also defines the MainActivity.navController extension, which the loyalty and
 * notification settings tests import.
 */
package com.jalverel.helpontour.presentation.features.main.notifications

import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.findNavController
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.menu.openMenu
import com.jalverel.helpontour.presentation.legacy.modules.menu.tapRow
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationCenterFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend
    private val alex get() = backend.user("alex@example.com")!!

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
        // With the read set empty, every notification on the backend is unread for alex.
        synchronized(backend) { alex.readNotifications.clear() }
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun theMenuBadgesUnreadOnesAndOpeningOneShowsItsPostAndMarksItRead() {
        val activity = startMainScreen()
        val menu = activity.openMenu()
        // The row is the TextView whose trimmed text is exactly "Notifications".
        val row = views(menu.requireView()).first { it is TextView && it.text.toString().trim() == "Notifications" } as TextView
        // The unread badge is drawn as an ImageSpan inside the row's text, so the test waits until
        // one is present.
        waitUntil { (row.text as Spanned).getSpans(0, row.text.length, ImageSpan::class.java).isNotEmpty() }

        menu.tapRow("Notifications")
        waitUntil { compose.onAllNodesWithText("Tour dates").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("New post")[0].performClick()
        waitUntil { true }

        // The first feed_post notification on the backend is taken as the one behind the first
        // "New post" row.
        val post = backend.notifications.first { it["type"] == "feed_post" }
        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.updatesFragment, entry.destination.id)
        // The post id reaches the destination as a String argument.
        assertEquals(post["post_id"].toString(), entry.arguments?.getString("postId"))
        // The read set must end up holding only this notification's id.
        waitUntil { alex.readNotifications == setOf(post["id"]) }
    }
}

/**
 * This resolves the NavController of the main activity's navigation host container.
 */
val MainActivity.navController get() = findNavController(R.id.navigation_host_container)
