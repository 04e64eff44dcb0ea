package com.jalverel.helpontour.presentation.features.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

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
        val requestsBefore = TestBackend.backend.requests.size
        val activity = startMainScreen()

        val menu = activity.bottomNavigationView.menu
        assertEquals(listOf("News", "Community", "", "Tour", "Profile"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.updatesFragment, activity.bottomNavigationView.selectedItemId)
        waitUntil { "Rehearsals start next week. See you on the road." in texts(activity.window.decorView) }
        // The toolbar's right buttons: profile and menu (the audio player needs its flag).
        assertEquals(2, activity.findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!.rightIconsState.value.size)
        // On start: the user is asked for again, the socket opened and notifications asked for.
        val paths = { TestBackend.backend.requests.drop(requestsBefore).map { it.path } }
        waitUntil { "/api/users/me" in paths() && "/cable" in paths() }
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun aTabOrMenuWhoseScreenIsNotInTheGraphLeavesTheCurrentTab() {
        val activity = startMainScreen()

        // The profile tab (the last one): its screen is not in the graph yet.
        val profileTab = activity.bottomNavigationView.menu.getItem(activity.bottomNavigationView.menu.size() - 1).itemId
        activity.bottomNavigationView.findViewById<View>(profileTab)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.centralButton.performClick()
        waitUntil { true }

        assertEquals(R.id.updatesFragment, activity.bottomNavigationView.selectedItemId)
        assertEquals(R.id.updatesFragment, activity.findNavController(R.id.navigation_host_container).currentDestination?.id)
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").any { "menuBottomSheetFragment" in it.msg || "${R.id.menuBottomSheetFragment}" in it.msg })
    }

    @Test
    fun aDeepLinkBroadcastOpensItsPostOnceTheUserAccepts() {
        val activity = startMainScreen()

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent("DeepLinkIntent").putExtra("type", "feed_post").putExtra("post_id", "42").putExtra("title", "New post")
        )
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }

        val entry = activity.findNavController(R.id.navigation_host_container).currentBackStackEntry!!
        assertEquals(R.id.updatesFragment, entry.destination.id)
        assertEquals("42", entry.arguments?.getString("postId"))
    }
}
