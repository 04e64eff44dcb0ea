/*
 * Runs a Robolectric test that opens "Become a member" from the menu and checks that the
 * membership screen shows the configured join page in a WebView. It then leaves the screen and
 * delivers a late onPageFinished for a followed link, checking that this neither crashes nor
 * brings the membership screen back.
 */
package com.jalverel.helpontour.presentation.legacy.modules.membership

import android.webkit.WebView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.menu.openMenu
import com.jalverel.helpontour.presentation.legacy.modules.menu.tapRow
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipPurchaseFragmentTest {

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun theMenusMembershipLinkShowsTheConfiguredJoinPageAndALateLoadAfterLeavingIsIgnored() {
        val activity = startMainScreen()
        activity.openMenu().tapRow("Become a member")
        waitUntil { activity.navController.currentDestination?.id == R.id.membershipPurchaseFragment }

        // The current fragment is the primary navigation fragment of the nav host's child manager;
        // it is kept to check after leaving.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.navigation_host_container)!!
            .childFragmentManager.primaryNavigationFragment!!
        val page = fragment.requireView()
        val webView = page.find<WebView>()!!
        assertTrue("Membership" in texts(page))
        assertEquals("https://example.com/join", shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).setCanGoBack(true) // the user followed a link inside the page
        activity.onBackPressedDispatcher.onBackPressed()
        // A null context shows the fragment has been detached before the late callback fires.
        waitUntil { fragment.context == null }

        // The followed page finishes loading only now, after the screen is gone: no crash.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://example.com/join/plans")
        // The late page load must not navigate back to the membership screen.
        assertNotEquals(R.id.membershipPurchaseFragment, activity.navController.currentDestination?.id)
    }
}
