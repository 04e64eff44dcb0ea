package com.jalverel.helpontour.presentation.features.main.loyalty

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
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
class LoyaltyRewardsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend
    private val alex get() = backend.user("alex@example.com")!!
    private val photo get() = backend.rewards.first { it.title == "Signed photo" }

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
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
        openPhotoDetails()

        compose.onNodeWithText("Claim").performClick()
        waitUntil { compose.onAllNodesWithText("Claimed on", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(20, alex.loyaltyBalance)
    }

    @Test
    fun aRewardClaimedMeanwhileIsRefusedWithTheServersMessage() {
        openPhotoDetails()
        synchronized(backend) { photo.claimedBy[alex.id] = "2026-01-01" } // claimed on another device

        compose.onNodeWithText("Claim").performClick()
        waitUntil { compose.onAllNodesWithText("already claimed", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(100, alex.loyaltyBalance)
    }

    private fun openPhotoDetails(): MainActivity {
        val activity = startMainScreen()
        // What the profile's balance chip sends.
        activity.navigator.navigate(NavigationCommand.ToDirection(object : NavDirections {
            override val actionId = R.id.loyaltyRewardsFragment
            override val arguments = bundleOf("balance" to "100")
        }))
        waitUntil { compose.onAllNodesWithText("Signed photo").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Your balance: 100 points").assertExists()
        compose.onNodeWithText("Signed photo").performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.loyaltyRewardDetailsFragment }
        waitUntil { compose.onAllNodesWithText("Claim").fetchSemanticsNodes().isNotEmpty() }
        return activity
    }
}
