/*
 * Drives the legacy profile screen end to end against a shared test backend. It checks what the
 * profile shows, edits to its fields, password and email changes with their error paths, avatar
 * upload, date of birth, log out and account deletion. Tests that change the user sign in a fresh
 * one through startAsNewUser, so the seeded account stays as the other tests expect. The small
 * helpers open the tab, tap rows by caption and fill the one-field or password forms. Each helper
 * waits on a visible condition before returning, so the steps of a test can follow one another
 * directly.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangePassword.ChangePasswordView
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.jalverel.helpontour.backend.User
import com.jalverel.helpontour.backend.addUser
import com.jalverel.helpontour.presentation.legacy.modules.Profile.Views.ProfileAvatarItemView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.Views.ProfileMemberCard
import com.jalverel.helpontour.turnOnFlags
import java.io.File
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.jalverel.helpontour.AppConfig
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import com.livechatinc.inappchat.ChatWindowActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentLegacyTest {

    private companion object {
        /**
         * Shared by every test instance in the JVM, so each call to startAsNewUser gets a name
         * number no other call has had.
         */
        val counter = AtomicInteger()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        // startAsNewUser sets this to true; resetting it here keeps that from leaking into the
        // next test.
        LoginActivity.hasBeenInitialized = false
    }

    /** Signs a new user in as the app does and starts the main screen, for tests that change the user. */
    private fun startAsNewUser(): Pair<MainActivity, User> {
        val name = "fan${counter.incrementAndGet()}x${System.nanoTime() % 100000}"
        // Backend writes in these tests are all made under the backend's own monitor, the same
        // lock every read here takes.
        val user = synchronized(backend) { backend.addUser("$name@example.com", "secret1", name) }
        // As on a device, the push token is fetched at start, before the user signs in.
        waitUntil { App.pushTokenManager.token != null }
        // Storing the credentials and marking login as initialized lets MainActivity start already
        // signed in as the new user, without going through the login screen.
        App.credentialsStore.set(user.email, "secret1")
        LoginActivity.hasBeenInitialized = true
        // The controller is kept in a field so a test can later call recreate on the same
        // activity.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get() to user
    }

    /** The started main screen's controller, which recreates it as a rotation does. */
    private lateinit var controller: ActivityController<MainActivity>

    private val MainActivity.toolbar get() = findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!
    /**
     * Assumes the profile is the nav host's primary fragment; on any other destination, the cast
     * throws.
     */
    private val MainActivity.profile
        get() = supportFragmentManager.findFragmentById(R.id.navigation_host_container)!!.childFragmentManager.primaryNavigationFragment as ProfileFragmentLegacy

    /**
     * Gives null when there is no achievements item or more than one, and an empty list when the
     * item has no achievements. Callers compare the result with == true, so null just means "not
     * yet".
     */
    private fun ProfileFragmentLegacy.achievements() = viewModel.profileItems.value.orEmpty()
        .filterIsInstance<ProfileAchievementsItemUIModelLegacy>().singleOrNull()?.achievements?.map { it.title }

    private val MainActivity.destination get() = findNavController(R.id.navigation_host_container).currentDestination?.id

    private fun MainActivity.openProfileTab() {
        bottomNavigationView.findViewById<View>(R.id.profileFragmentLegacy)!!.performClick()
        // Waiting for the "Email" caption as well as the destination makes sure the rows are
        // rendered, not only navigated to.
        waitUntil { destination == R.id.profileFragmentLegacy && "Email" in texts(window.decorView) }
    }

    /** Taps the row whose caption is [caption]. */
    private fun MainActivity.tapRow(caption: String) {
        // Captions match by substring, and the last matching clickable view is tapped. A row whose
        // text merely contains the caption can therefore be picked too.
        views(window.decorView).last { it.isClickable && caption in texts(it) }.performClick()
        waitUntil { true }
    }

    @Test
    fun showsTheRowsCardAchievementsAndBalanceAndRefreshes() {
        turnOnFlags(FeatureFlag.Boolean.ShowProfileAchievements.key, FeatureFlag.Boolean.ShowLoyalty.key)
        val activity = startMainScreen()
        // The profile button is read from the toolbar's right icons, so the test waits until that
        // list is filled.
        waitUntil { activity.toolbar.rightIconsState.value.isNotEmpty() }

        // The feed's toolbar profile button opens the native profile.
        activity.toolbar.rightIconsState.value.first().onClick!!()
        waitUntil { activity.destination == R.id.profileFragmentLegacy && "alex@example.com" in texts(activity.window.decorView) }

        val shown = texts(activity.window.decorView)
        // All these texts must be on screen at once after the profile loads. Order is not checked.
        assertTrue(shown.containsAll(listOf("000102", "Email", "Country", "🇺🇸 United States", "Username", "alex", "Log out", "Delete account")))
        compose.onNodeWithText("Your achievements").assertExists()
        waitUntil { activity.profile.achievements()?.containsAll(listOf("First post", "First comment")) == true }
        val balance = backend.user("alex@example.com")!!.loyaltyBalance.toString()
        // With ShowLoyalty on, the profile's toolbar must end up with exactly one right icon. That
        // icon must be of the NoBackground type and titled with the backend's current loyalty
        // balance.
        waitUntil { (activity.toolbar.rightIconsState.value.singleOrNull()?.iconType as? ToolbarIconType.NoBackground)?.title?.text == balance }

        // The name changes only on the backend, so it can reach the screen only through the
        // refresh started below.
        synchronized(backend) { backend.user("alex@example.com")!!.attributes["first_name"] = "Alex Again" }
        val refresh = activity.window.decorView.find<SwipeRefreshLayout>()!!
        // mListener is a private field of SwipeRefreshLayout. It is read by reflection to start a
        // refresh directly, without a swipe gesture.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitUntil { "Alex Again" in texts(activity.window.decorView) }
    }

    @Test
    fun opensAnAchievementALinkTheLiveChatAndCopiesThePushToken() {
        turnOnFlags(FeatureFlag.Boolean.ShowProfileAchievements.key, FeatureFlag.Boolean.DisplaySystemTools.key)
        App.updateAppConfigurationService.update()
        val activity = startMainScreen()
        activity.openProfileTab()
        waitUntil { activity.profile.achievements()?.isNotEmpty() == true }

        // Matches clickable nodes whose ancestors also contain the "Your achievements" heading,
        // and taps the first. That opens the first achievement, whose detail text is checked next.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Your achievements")))).onFirst().performClick()
        compose.onNodeWithText("First post achievement").assertExists()

        activity.tapRow("Tap to copy the FCM registration token")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must equal the token held by the push-token manager.
        assertEquals(App.pushTokenManager.token, clipboard.primaryClip!!.getItemAt(0).text)

        waitUntil { App.appConfigurationRepository.appConfiguration?.livechatLicenseId != null }
        activity.tapRow("Live chat")
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, chat.component!!.className)
        // Checks only that one of the chat intent's string extras equals this value, whichever key
        // carries it.
        assertTrue("100001" in chat.extras!!.keySet().map { chat.extras!!.getString(it) })

        activity.tapRow("Help")
        waitUntil { activity.destination == R.id.modalWebBrowserFragment }
        val browser = activity.findNavController(R.id.navigation_host_container).currentBackStackEntry!!
        // The Help row opens the in-app browser destination rather than an external activity, with
        // the URL passed as a navigation argument.
        assertEquals("https://example.com/help", browser.arguments?.getString("url"))
    }

    @Test
    fun editsTheCardsNameAndNumberAndPicksACountry() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        waitUntil { user.email in texts(activity.window.decorView) }

        // The country first: by its answer the profile's own load, which refills the card, is done.
        activity.tapRow("Country")
        val countries = ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!
        // Finds Germany's position by the text of each adapter item, so the test does not depend
        // on the list's order.
        val germany = (0 until countries.adapter.count).first { "Germany" in countries.adapter.getItem(it).toString() }
        countries.performItemClick(countries.getChildAt(germany), germany, germany.toLong())
        // Both the backend's code and the flag-and-name text must change. Waiting on the backend
        // alone would not show that the row was redrawn.
        waitUntil { user.attributes["country_code"] == "DE" && "🇩🇪 Germany" in texts(activity.window.decorView) }

        // Destructures the card's first two EditTexts, in the order views lists them, as name and
        // number.
        val (name, number) = activity.window.decorView.find<ProfileMemberCard>()!!.let { views(it).filterIsInstance<EditText>() }
        name.requestFocus()
        name.setText("Card Name")
        // Focusing the number field takes focus away from the name field.
        number.requestFocus()
        // Leaving the name sends it (two updates in flight may reach the server in either order).
        waitUntil { user.attributes["first_name"] == "Card Name" }
        number.setText("4242")
        // The Done action is what sends the number. There is no other focus change after it.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Both values are checked together, because the two updates can land in either order.
        waitUntil { user.attributes["first_name"] == "Card Name" && user.attributes["number"] == "4242" }
    }

    @Test
    fun uploadsAnAvatarPickedFromTheGallery() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        waitUntil { user.email in texts(activity.window.decorView) }

        // Taps the first ImageView inside the avatar item, which opens a choice dialog.
        activity.window.decorView.find<ProfileAvatarItemView>()!!.let { views(it).first { view -> view is ImageView } }.performClick()
        waitUntil { true }
        // Item 1 of that dialog is the gallery choice, as the ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        // An 8×8 ARGB bitmap compressed to PNG gives real image bytes, so the upload carries a
        // valid image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val file = File(activity.cacheDir, "picked.png").apply { writeBytes(png.toByteArray()) }
        val image = Uri.fromFile(file)
        // Hands the file URI back as the picker's result, just as a gallery app would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))

        waitUntil { user.avatarUrl != null }
        // Media is looked up by the last path segment of the avatar URL. The first element of the
        // pair must be an image content type.
        assertTrue(backend.media.getValue(user.avatarUrl!!.substringAfterLast("/")).first.startsWith("image/"))
    }

    /** The one-field edit screen now shown: types value and submits it. */
    private fun MainActivity.submitField(value: String): UpdateUserFieldView {
        // Unlike submitPassword, this expects the caller to have opened the edit screen already.
        waitUntil { window.decorView.find<UpdateUserFieldView>() != null }
        return window.decorView.find<UpdateUserFieldView>()!!.apply {
            valueIF!!.editText.setText(value)
            submitButton!!.performClick()
        }
    }

    private fun MainActivity.submitPassword(old: String, new: String): ChangePasswordView {
        tapRow("Password")
        waitUntil { window.decorView.find<ChangePasswordView>() != null }
        return window.decorView.find<ChangePasswordView>()!!.apply {
            oldIF!!.editText.setText(old)
            newIF!!.editText.setText(new)
            // The confirmation gets the same new value, since the form asks for it twice.
            confirmationIF!!.editText.setText(new)
            submitButton!!.performClick()
        }
    }

    @Test
    fun changesThePhoneAnAttributeAndThePassword() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()

        activity.tapRow("Phone number")
        activity.submitField("5551234")
        // Returning to the profile with the new number shown means the edit screen saved and
        // closed.
        waitUntil { activity.destination == R.id.profileFragmentLegacy && "5551234" in texts(activity.window.decorView) }

        activity.tapRow("Username")
        activity.submitField("${user.username}new")
        waitUntil { user.username.endsWith("new") && activity.destination == R.id.profileFragmentLegacy }

        // secret1 is the password startAsNewUser gave this user.
        activity.submitPassword("secret1", "secret22")
        waitUntil { user.password == "secret22" && activity.destination == R.id.profileFragmentLegacy }

        // Opened again, the form starts empty, so there is nothing to submit yet.
        activity.tapRow("Password")
        waitUntil { activity.window.decorView.find<ChangePasswordView>() != null }
        // Submit stays disabled until all three fields are filled, so an empty form cannot be
        // sent.
        assertEquals(false, activity.window.decorView.find<ChangePasswordView>()!!.submitButton!!.isEnabled)
    }

    @Test
    fun aWrongOldPasswordIsShownOnItsField() {
        val activity = startMainScreen()
        activity.openProfileTab()
        // The seeded account's password is password1, as the last assertion shows, so wrong-one
        // fails.
        val form = activity.submitPassword("wrong-one", "newpass1")
        // The server's validation message shows on the old-password field itself, not in a dialog.
        waitUntil { form.oldIF!!.error == "is invalid" }
        assertEquals("password1", backend.user("alex@example.com")!!.password)
    }

    @Test
    fun aFailingPasswordChangeShowsTheServersError() {
        val alex = backend.user("alex@example.com")!!
        // The backend answers this method and path with status 500 until the key is removed. The
        // finally block removes it so later tests on the shared backend are not affected.
        backend.failures["PATCH api/users/${alex.id}/password"] = 500
        try {
            val activity = startMainScreen()
            activity.openProfileTab()
            activity.submitPassword("password1", "newpass1")
            // The server's failure text reaches the user in a dialog's standard message view.
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Simulated failure (500)." }
            assertEquals("password1", alex.password)
        } finally {
            backend.failures.remove("PATCH api/users/${alex.id}/password")
        }
    }

    @Test
    fun aTakenEmailIsShownOnTheField() {
        val activity = startMainScreen()
        activity.openProfileTab()
        activity.tapRow("Email")
        val form = activity.submitField("sam@example.com")
        waitUntil { form.valueIF!!.error == "has already been taken" }
        assertEquals(R.id.changeEmailFragment, activity.destination)
    }

    @Test
    fun aNewEmailIsVerifiedWithTheCodeSentToIt() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        activity.tapRow("Email")
        // The "new-" prefix makes the new address unique, because the user's own address is
        // already unique.
        activity.submitField("new-${user.email}")

        waitUntil { user.email.startsWith("new-") && ShadowDialog.getLatestDialog()?.isShowing == true }
        val verification = ShadowDialog.getLatestDialog().window!!.decorView
        waitUntil { verification.find<TextInputField>() != null }
        // The code is read straight from the backend's record for this user, standing in for the
        // email the user would receive.
        verification.find<TextInputField>()!!.editText.setText(backend.verificationCodes[user.id])
        views(verification).first { it is PrimaryButton }.performClick()
        // The test waits for both the verified flag and the dialog closing, so the dialog must
        // dismiss itself after a successful check.
        waitUntil { user.emailVerified && !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(user.email in texts(activity.window.decorView))
    }

    @Test
    fun aRotatedEmailVerificationKeepsItsCloseButtonAndTheCodeSent() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        activity.tapRow("Email")
        activity.submitField("new-${user.email}")
        waitUntil { user.email.startsWith("new-") && ShadowDialog.getLatestDialog()?.isShowing == true }
        // Captured before recreating, so the test can show that the code sent before the rotation
        // still verifies afterwards.
        val code = backend.verificationCodes[user.id]

        // Recreating the activity is the rotation this test covers. The verification dialog must
        // come back after it.
        controller.recreate()
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.find<TextInputField>() != null }
        val verification = ShadowDialog.getLatestDialog().window!!.decorView
        // The recreated dialog must not show the signup skip button, so the user cannot skip past
        // verification.
        assertFalse(AppConfig.uiConfig.signup.skipButton.title.text in texts(verification))
        verification.find<TextInputField>()!!.editText.setText(code)
        views(verification).first { it is PrimaryButton }.performClick()
        waitUntil { user.emailVerified }
    }

    @Test
    fun setsTheDateOfBirth() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        activity.tapRow("Date of birth")
        waitUntil { activity.destination == R.id.dateOfBirthFragment }

        compose.onNodeWithText("Day").performClick()
        // With zero-based items, item 14 is day 15 and item 2 is month 03, so the stored value
        // reads "03-15", month first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(14)
        compose.onNodeWithText("Month").performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        compose.onNodeWithText("Update").performClick()

        waitUntil { user.attributes["date_of_birth"] == "03-15" && activity.destination == R.id.profileFragmentLegacy }
        waitUntil { "03-15" in texts(activity.window.decorView) }
    }

    @Test
    fun logOutDeletesThePushTokenAndOpensTheLogin() {
        val (activity, user) = startAsNewUser()
        waitUntil { synchronized(backend) { App.pushTokenManager.token in user.pushTokens } } // sent on sign-in
        activity.openProfileTab()

        activity.tapRow("Log out")
        // Log out must both remove the token on the server and finish the main screen.
        waitUntil { user.pushTokens.isEmpty() && activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Credentials are cleared as well, so the next launch will not sign in again on its own.
        assertEquals(false, App.credentialsStore.isSignedIn())
    }

    @Test
    fun deletesTheAccountAfterTheConfirmation() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()

        activity.tapRow("Delete account")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The user must be gone from the backend's list, not just signed out.
        waitUntil { user !in backend.users && activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
