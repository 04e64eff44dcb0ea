/*
 * Robolectric tests of the bottom-sheet menu that the main screen's central button opens. Each
 * test starts MainActivity against the test backend and opens the menu through openMenu, which
 * clicks the button and waits for the fragment's view. It then taps a row through tapRow, which
 * clicks the nearest clickable ancestor of the row's label. Assertions read the navigation back
 * stack or the latest dialog. One test runs as a signed-in user and one as a signed-out user.
 */
package com.jalverel.helpontour.presentation.legacy.modules.menu

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuBottomSheetFragmentTest {

    /**
     * pointAppAtBackend writes the base-URL override into this test's fresh preferences and
     * advances the clock, so it must run before any screen starts.
     */
    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    /**
     * startMainScreen and the second test set the static LoginActivity.hasBeenInitialized to true,
     * and it outlives the test, so it is cleared here for the next one.
     */
    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun showsTheConfiguredSectionsAndOpensAnInAppLink() {
        val activity = startMainScreen()
        val menu = activity.openMenu()

        // texts gathers every TextView's text under the menu's root in view order; trimming lets
        // labels with surrounding spaces match.
        val shown = texts(menu.requireView()).map { it.trim() }
        assertTrue(shown.containsAll(listOf("Profile", "Notifications", "Become a member", "Shop", "Website")))
        assertFalse("AR scanner" in shown) // for members only
        menu.tapRow("Shop")

        // The !! fails the test when the back stack is empty; after the tap, the top entry must be
        // the in-app web browser, carrying the url and title arguments.
        val entry = activity.findNavController(R.id.navigation_host_container).currentBackStackEntry!!
        assertEquals(R.id.modalWebBrowserFragment, entry.destination.id)
        assertEquals("https://example.com/shop", entry.arguments?.getString("url"))
        assertEquals("Shop", entry.arguments?.getString("title"))
    }

    @Test
    fun aSignedOutUserOpeningNotificationsIsAskedToSignUp() {
        // Credentials are cleared and MainActivity is built directly, not through startMainScreen,
        // which would store alex's credentials; the flag is set as that helper sets it.
        App.credentialsStore.reset()
        LoginActivity.hasBeenInitialized = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.openMenu().tapRow("Notifications")

        // getLatestDialog returns the most recent dialog Robolectric recorded;
        // android.R.id.message is where an AlertDialog shows its message.
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        assertEquals(activity.getString(R.string.signup_required), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The menu is still the current destination, so the tap navigated nowhere.
        assertEquals(R.id.menuBottomSheetFragment, activity.findNavController(R.id.navigation_host_container).currentDestination?.id)
    }
}

/** Opens the menu with the central button. */
fun MainActivity.openMenu(): MenuBottomSheetFragment {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps in its first half second
    centralButton.performClick()
    var menu: Fragment? = null
    waitUntil {
        // The menu is a child fragment of the nav host; waiting until its view exists keeps
        // tapRow's requireView from throwing.
        menu = supportFragmentManager.findFragmentById(R.id.navigation_host_container)!!.childFragmentManager.fragments
            .firstOrNull { it is MenuBottomSheetFragment && it.view != null }
        menu != null
    }
    return menu as MenuBottomSheetFragment
}

/** Taps the menu row titled title where a user would: the clickable row around its label. */
fun MenuBottomSheetFragment.tapRow(title: String) {
    // first throws NoSuchElementException when no TextView's trimmed text equals title exactly.
    val label = views(requireView()).first { it is TextView && it.text.toString().trim() == title }
    // Walks up from the label itself through its parents and clicks the first view with a click
    // listener; if none has one, first throws.
    generateSequence(label) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
    // Idles the main looper once, so the work the click posted (navigation, a dialog) runs before
    // the caller asserts.
    waitUntil { true }
}
