/*
 * Tests the notification settings screen. The test goes from the menu's Notifications row to the
 * Settings entry, checks that the first toggle starts on, and turns it off. It then waits until
 * alex's own_post_activity setting on the backend becomes false. Teardown sets the setting back to
 * true under the backend lock, because the backend is shared by the JVM's tests.
 */
package com.jalverel.helpontour.presentation.features.main.notificationsSettings

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.menu.openMenu
import com.jalverel.helpontour.presentation.legacy.modules.menu.tapRow
import com.jalverel.helpontour.R
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This getter reads alex's settings map from the backend on every access, so it sees updates
     * the app makes.
     */
    private val settings get() = TestBackend.backend.user("alex@example.com")!!.notificationSettings

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
        // The setting is restored so a later run's assertIsOn still finds the toggle on.
        synchronized(TestBackend.backend) { settings["own_post_activity"] = true }
    }

    @Test
    fun showsTheSettingAndTurnsItOff() {
        val activity = startMainScreen()
        activity.openMenu().tapRow("Notifications")
        waitUntil { compose.onAllNodesWithText("Settings").fetchSemanticsNodes().isNotEmpty() }
        // The test clicks the first node whose text is "Settings".
        compose.onAllNodesWithText("Settings")[0].performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationsSettingsFragment }

        // The lambda queries again on each call, so the node it returns always comes from the
        // current tree.
        val switch = { compose.onAllNodes(isToggleable())[0] }
        waitUntil { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        // The toggle must start on. Clicking it is what sends the change to the backend.
        switch().assertIsOn().performClick()

        waitUntil { settings["own_post_activity"] == false }
        // This asserts the value is exactly false, not just missing.
        assertEquals(false, settings["own_post_activity"])
    }
}
