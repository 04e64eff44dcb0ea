/*
 * Robolectric tests of how Turbolinks screens handle links, with the app's state kept across an
 * activity recreation. The first test navigates to a public profile as the feed does. It then
 * checks that a fans link on the backend's host opens in-app, that an outside link leaves as an
 * ACTION_VIEW intent, and that going back reloads the profile. The second test opens the private
 * profile and checks that its copy-token link fills the clipboard and its logout link signs the
 * user out. follow hands a link straight to the web view's client, as a tap would.
 */
package com.jalverel.helpontour.presentation.legacy.modules.turbolinks

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.basecamp.turbolinks.TurbolinksSession
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.notifications.navController
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.UpdatesFragmentDirections
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.startMainScreenController
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TurbolinksFragmentTest {

    /**
     * The single server for the test JVM, started lazily; its url ends with a slash, so paths are
     * appended with no leading one.
     */
    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    @Test
    fun aPublicProfileKeepsFansLinksInTheAppAndOpensOthersOutsideAlsoAfterARotation() {
        val controller = startMainScreenController()
        var activity = controller.get()
        val profile = "${backend.url}fans/users/sam"
        // What the feed sends when an author is tapped.
        activity.navigator.navigate(NavigationCommand.ToDirection(UpdatesFragmentDirections.actionUpdatesFragmentToPublicProfileFragment("sam", profile)))
        waitUntil { activity.navController.currentDestination?.id == R.id.publicProfileFragment }
        // The web view is the one the activity's default TurbolinksSession holds (see the webView
        // extension below).
        val webView = activity.webView
        // lastLoadedUrl is the last URL Robolectric's shadow recorded as loaded into this web
        // view.
        waitUntil { shadowOf(webView).lastLoadedUrl == profile }

        // A fans/ link on the backend's own host stays in the app and pushes the turbolinks
        // destination.
        follow(webView, "${backend.url}fans/events/1")
        waitUntil { activity.navController.currentDestination?.id == R.id.turbolinksFragment }
        waitUntil { shadowOf(activity.webView).lastLoadedUrl == "${backend.url}fans/events/1" }

        // recreate destroys and rebuilds the activity as a rotation does; activity is reassigned
        // because the old instance is gone, and the web view is looked up again through the
        // session.
        activity = controller.recreate().get()
        waitUntil { activity.navController.currentDestination?.id == R.id.turbolinksFragment }
        follow(activity.webView, "https://example.com/news")
        // nextStartedActivity is the next intent the shadow recorded; a link on another host must
        // leave as ACTION_VIEW with the link as its data.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/news", opened.dataString)

        // Popping back must show the profile URL again in the session's web view.
        activity.navController.popBackStack()
        waitUntil { shadowOf(activity.webView).lastLoadedUrl == profile }
    }

    @Test
    fun thePrivateProfilesLinksCopyThePushTokenAndSignOutAlsoAfterARotation() {
        val controller = startMainScreenController()
        waitUntil { App.userRepository.user != null } // the signed-in user, fetched on start
        controller.get().navigator.navigate(NavigationCommand.ToDestination(R.id.profileTurbolinksFragment))
        // A URL ending in /edit shows that the private profile page has loaded before the
        // rotation.
        waitUntil { shadowOf(controller.get().webView).lastLoadedUrl?.endsWith("/edit") == true }
        val activity = controller.recreate().get()
        // Idles the looper once, so work posted by the recreated screen runs before the links are
        // followed.
        waitUntil { true }

        follow(activity.webView, "${backend.url}fans/copy_fcm_token")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip!! fails the test if nothing was copied; the copied text must equal the app's
        // push token.
        assertEquals(App.pushTokenManager.token, clipboard.primaryClip!!.getItemAt(0).text.toString())

        follow(activity.webView, "${backend.url}fans/logout")
        // Sign-out is checked in the credentials store, not in the web view.
        waitUntil { !App.credentialsStore.isSignedIn() }
    }

    private val MainActivity.webView: WebView get() = TurbolinksSession.getDefault(this).webView

    /** The page follows a link, as a tap on it would. */
    private fun follow(webView: WebView, link: String) {
        // Calls the web view client's shouldOverrideUrlLoading with a main-frame GET that has a
        // gesture and no redirect, as WebView reports a tapped link; the returned boolean is not
        // checked, because the test asserts what the app did instead.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Idles the main looper so the navigation or intent the client posted has happened before
        // the caller checks.
        waitUntil { true }
    }
}
