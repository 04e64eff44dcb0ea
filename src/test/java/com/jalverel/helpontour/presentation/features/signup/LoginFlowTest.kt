/*
 * Tests sign-up, sign-in and the welcome page using the app's classic Views against the test
 * backend. The activity field holds the activity launched last. The view helpers search every
 * window of that activity, dialogs included, and wait until a shown view matches. tap then climbs
 * from the found view to the first ancestor with a click listener. Reaching the main screen is
 * checked through the next started activity's intent rather than by running it; only the socket
 * test builds MainActivity from that intent. Setup keeps the Backend returned by
 * pointAppAtBackend, and teardown turns email verification back on.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.allViews
import com.jalverel.helpontour.backend.Backend
import com.jalverel.helpontour.backend.emailVerificationAfterSignup
import com.jalverel.helpontour.launchApp
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.visibleTexts
import com.jalverel.helpontour.windows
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private lateinit var backend: Backend
    /**
     * This is set by launchApp in each test, and every view helper searches its windows.
     */
    private lateinit var activity: Activity

    @Before
    fun pointAtBackend() {
        backend = TestBackend.pointAppAtBackend()
    }

    @After
    fun restoreBackend() {
        // Tests that turn verification off rely on this to restore it for the rest of the JVM's
        // tests.
        backend.emailVerificationAfterSignup = true
    }

    @Test
    fun welcomePageShowsOnceThenSignUp() {
        activity = launchApp().get()
        // Launching the app sets the static flag that the other test classes reset in their
        // teardowns.
        assertTrue(LoginActivity.hasBeenInitialized)
        tap("Get started")
        field("Username")
        // Passing the welcome page is stored, so the second launch lands directly on the sign-up
        // form.
        assertTrue(App.welcomePageRepository.welcomePagePassed)

        activity = launchApp().get()
        field("Username")
        assertFalse("Welcome" in visibleTexts(activity))
    }

    @Test
    fun signUpInTwoStepsStoresTheUser() {
        // With verification off, a finished sign-up goes straight to the main screen.
        backend.emailVerificationAfterSignup = false
        startAtSignUp()
        signUp("newfan1@example.com", country = "Canada")
        waitForMainActivity()
        val user = backend.user("newfan1@example.com")!!
        assertEquals("newfan1", user.username)
        // Choosing Canada in the country list stores the country code CA.
        assertEquals("CA", user.attributes["country_code"])
        assertEquals("10115", user.attributes["postal_code"])
        assertEquals("newfan1@example.com", App.credentialsStore.email)
        assertEquals(user.id, App.userRepository.user?.id)
        waitUntil { synchronized(backend) { App.pushTokenManager.token in user.pushTokens } } // this device's push token
    }

    @Test
    fun signUpNeedsEveryFieldAndAValidEmail() {
        startAtSignUp()
        type("Username", "newfan2")
        type("Email", "not-an-email")
        // With the password still empty and the email invalid, Continue stays disabled.
        assertFalse(withText("Continue").isEnabled)
        signUp("not-an-email")
        // The server's rejection shows "is invalid", the form stays, and no user named newfan2 is
        // created.
        withText("is invalid")
        field("Username")
        assertEquals(null, backend.userNamed("newfan2"))
    }

    @Test
    fun checkboxLinkOpensTheModalBrowser() {
        startAtSignUp()
        type("Username", "newfan3")
        type("Email", "newfan3@example.com")
        type("Password", "secret1")
        tap("Continue")
        val policy = withText("I accept the privacy policy") as TextView
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).single().onClick(policy)
        withText("privacy policy")
        assertEquals("https://example.com/privacy", shadowOf(view { it is WebView } as WebView).lastLoadedUrl)
    }

    @Test
    fun emailVerificationChecksTheSentCode() {
        startAtSignUp()
        signUp("newfan4@example.com")
        val user = backend.user("newfan4@example.com")!!
        // The backend keeps the code it sent, keyed by user id, once sign-up has finished.
        waitUntil { backend.verificationCodes[user.id] != null }
        // This code is expected to be rejected before the stored one is typed.
        type("Verification code", "000000")
        tap("Verify")
        withText("code is invalid")
        type("Verification code", backend.verificationCodes[user.id]!!)
        tap("Verify")
        waitForMainActivity()
        assertTrue(user.emailVerified)
    }

    @Test
    fun signInStoresTheUserAndCredentialsAndTheSocketConnectsWithItsToken() {
        startAtSignUp()
        tap("I already have an account")
        type("Email", "alex@example.com")
        type("Password", "password1")
        tap("Log in")
        waitForMainActivity()
        assertEquals("alex@example.com", App.credentialsStore.email)
        assertEquals("alex@example.com", App.userRepository.user?.email)

        // MainActivity is built from the intent the login activity started, so the real main
        // screen runs and opens its socket.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitUntil { App.credentialsStore.token != null }
        main.pause().resume() // the user leaves the app and comes back
        val token = App.credentialsStore.token!!
        // The socket request to /cable must carry the stored token at the end of its Authorization
        // header, even after the pause and resume.
        waitUntil { synchronized(backend.requests) { backend.requests.any { it.path == "/cable" && it.getHeader("Authorization")?.endsWith(token) == true } } }
    }

    @Test
    fun signInWithAWrongPasswordShowsTheError() {
        startAtSignUp()
        tap("I already have an account")
        type("Email", "alex@example.com")
        assertFalse(withText("Log in").isEnabled)
        type("Password", "wrong")
        tap("Log in")
        // The test waits until the latest alert dialog exists and has a message.
        waitUntil { !shadowOf(ShadowAlertDialog.getLatestAlertDialog())?.message.isNullOrEmpty() }
        assertEquals("Wrong email or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // A failed sign-in leaves no credentials stored.
        assertFalse(App.credentialsStore.isSignedIn())
    }

    @Test
    fun forgotPasswordOpensTheResetPage() {
        startAtSignUp()
        tap("I already have an account")
        tap("Forgot password?")
        withText("Reset password")
        // The WebView loads the URL from AppConfig.
        assertEquals(AppConfig.resetPasswordUrl, shadowOf(view { it is WebView } as WebView).lastLoadedUrl)
    }

    @Test
    fun signedInUserGoesStraightToMainWithThePushExtras() {
        // Stored credentials make the launch skip the login screens.
        App.credentialsStore.set("artist@example.com", "password")
        // The push extras given to the launch must be forwarded to MainActivity, here post_id "7".
        activity = launchApp(mapOf("type" to "feed_post", "post_id" to "7")).get()
        waitForMainActivity()
        assertEquals("7", shadowOf(activity).nextStartedActivity.getStringExtra("post_id"))
        // The login activity finishes itself after starting the main screen.
        assertTrue(activity.isFinishing)
    }

    private fun startAtSignUp() {
        // Marking the welcome page as passed opens the sign-up form directly.
        App.welcomePageRepository.welcomePagePassed = true
        activity = launchApp().get()
    }

    private fun signUp(email: String, country: String? = null) {
        type("Username", email.substringBefore("@"))
        type("Email", email)
        type("Password", "secret1")
        tap("Continue")
        if (country != null) {
            // Tapping the country row, which shows the United States label, opens a ListView of
            // countries.
            tap("\uD83C\uDDFA\uD83C\uDDF8 United States")
            val list = view { it is ListView } as ListView
            // The test picks the first item whose text ends in a space and the country name, for
            // example one ending " Canada".
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().endsWith(" $country") }
            shadowOf(list).performItemClick(position)
        }
        type("Postal code", "10115")
        // The test waits until a checkbox is shown, then clicks every checkbox in all windows.
        view { it is CheckBox }
        windows(activity).flatMap { it.allViews() }.filterIsInstance<CheckBox>().forEach { it.performClick() }
        tap("Sign up")
        // This returns once the backend has the user or the form shows the invalid-email error.
        waitUntil { backend.user(email) != null || "is invalid" in visibleTexts(activity) }
    }

    private fun waitForMainActivity() = waitUntil {
        // peek leaves the intent in place, so later calls to nextStartedActivity still return it.
        shadowOf(activity).peekNextStartedActivity()?.component?.className == "com.jalverel.helpontour.presentation.features.main.MainActivity"
    }

    private fun view(predicate: (View) -> Boolean): View {
        var found: View? = null
        // Among the shown matches across all windows, in their listed order, the last one is
        // taken.
        waitUntil { found = windows(activity).flatMap { it.allViews() }.lastOrNull { it.isShown && predicate(it) }; found != null }
        return found!!
    }

    /**
     * EditTexts are excluded so a field's typed text never counts as a label, and texts are
     * compared trimmed.
     */
    private fun withText(text: String) = view { (it as? TextView)?.text?.toString()?.trim() == text && it !is EditText }
    /**
     * Fields are found by their hint.
     */
    private fun field(hint: String) = view { it is EditText && it.hint == hint } as EditText
    private fun type(hint: String, text: String) = field(hint).setText(text)
    /** Taps the text where a user would: the view itself or the clickable view around it. */
    private fun tap(text: String) {
        // The walk starts at the view itself and stops when the parent is no longer a View. If no
        // view on the way has a click listener, first throws.
        generateSequence(withText(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }
}
