/*
 * Tests claiming a loyalty reward. Before each test, alex's balance is set to 100 and any claim of
 * "Signed photo" by alex is removed, so both tests start from the same state. openPhotoDetails
 * walks the app the way a user would: feed profile button, then the profile's balance chip, then
 * the rewards list, then the photo's details. One test claims and sees the balance drop to 20. In
 * the other, the reward is marked claimed on the backend before the tap, so the server refuses and
 * nothing is deducted.
 */
package com.jalverel.helpontour.presentation.features.main.loyalty

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.turnOnFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyRewardsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend
    /**
     * These getters look the user and the reward up again on each access, so they always reflect
     * the backend's current objects.
     */
    private val alex get() = backend.user("alex@example.com")!!
    private val photo get() = backend.rewards.first { it.title == "Signed photo" }

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
        // The backend is shared across the JVM's tests, so the reset runs under its lock.
        synchronized(backend) {
            photo.claimedBy.remove(alex.id)
            alex.loyaltyBalance = 100
        }
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun anAvailableRewardIsClaimedFromItsDetails() {
        val activity = openPhotoDetails()

        compose.onNodeWithText("Claim").performClick()
        waitUntil { compose.onAllNodesWithText("Claimed on", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The balance goes from 100 to 20, so the claim took 80 points.
        assertEquals(20, alex.loyaltyBalance)

        activity.onBackPressedDispatcher.onBackPressed() // the list shows the balance left
        waitUntil { compose.onAllNodesWithText("Your balance: 20 points").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aRewardClaimedMeanwhileIsRefusedWithTheServersMessage() {
        openPhotoDetails()
        synchronized(backend) { photo.claimedBy[alex.id] = "2026-01-01" } // claimed on another device

        compose.onNodeWithText("Claim").performClick()
        waitUntil { compose.onAllNodesWithText("already claimed", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The refused claim leaves the balance at the 100 set in setup.
        assertEquals(100, alex.loyaltyBalance)
    }

    private fun openPhotoDetails(): MainActivity {
        // The loyalty flag is set before the main screen starts.
        turnOnFlags(FeatureFlag.Boolean.ShowLoyalty.key)
        val activity = startMainScreen()
        val toolbar = activity.findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!
        // The toolbar's right icons fill in asynchronously, so the test waits for at least one
        // before clicking the first.
        waitUntil { toolbar.rightIconsState.value.isNotEmpty() }
        toolbar.rightIconsState.value.first().onClick!!() // the feed's profile button
        // The profile's balance chip opens the rewards.
        waitUntil { activity.navController.currentDestination?.id == R.id.profileFragmentLegacy && (toolbar.rightIconsState.value.singleOrNull()?.iconType as? ToolbarIconType.NoBackground)?.title?.text == "100" }
        // single(): on the profile, the balance chip showing "100" is the only right icon.
        toolbar.rightIconsState.value.single().onClick!!()
        waitUntil { compose.onAllNodesWithText("Signed photo").fetchSemanticsNodes().isNotEmpty() }
        // The list header shows the 100 points set in setup.
        compose.onNodeWithText("Your balance: 100 points").assertExists()
        compose.onNodeWithText("Signed photo").performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.loyaltyRewardDetailsFragment }
        // The details have loaded once the Claim button is shown.
        waitUntil { compose.onAllNodesWithText("Claim").fetchSemanticsNodes().isNotEmpty() }
        return activity
    }
}
