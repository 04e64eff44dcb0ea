package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.jalverel.helpontour.backend.User
import com.jalverel.helpontour.backend.addUser
import com.jalverel.helpontour.presentation.legacy.modules.Profile.Views.ProfileAvatarItemView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.Views.ProfileMemberCard
import java.io.File
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.content.FileProvider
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
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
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
        val counter = AtomicInteger()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
        // FileProvider keeps the roots of its first test's data directory; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
        FeatureFlagsProvider.reset()
    }

    /** Signs a new user in as the app does and starts the main screen, for tests that change the user. */
    private fun startAsNewUser(): Pair<MainActivity, User> {
        val name = "fan${counter.incrementAndGet()}x${System.nanoTime() % 100000}"
        val user = synchronized(backend) { backend.addUser("$name@example.com", "secret1", name) }
        App.credentialsStore.set(user.email, "secret1")
        LoginActivity.hasBeenInitialized = true
        return Robolectric.buildActivity(MainActivity::class.java).setup().get() to user
    }

    private val MainActivity.toolbar get() = findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!
    private val MainActivity.profile
        get() = supportFragmentManager.findFragmentById(R.id.navigation_host_container)!!.childFragmentManager.primaryNavigationFragment as ProfileFragmentLegacy

    private fun ProfileFragmentLegacy.achievements() = viewModel.profileItems.value.orEmpty()
        .filterIsInstance<ProfileAchievementsItemUIModelLegacy>().singleOrNull()?.achievements?.map { it.title }

    private val MainActivity.destination get() = findNavController(R.id.navigation_host_container).currentDestination?.id

    private fun MainActivity.openProfileTab() {
        bottomNavigationView.findViewById<View>(R.id.profileFragmentLegacy)!!.performClick()
        waitUntil { destination == R.id.profileFragmentLegacy && "Email" in texts(window.decorView) }
    }

    /** Taps the row whose caption is [caption]. */
    private fun MainActivity.tapRow(caption: String) {
        views(window.decorView).last { it.isClickable && caption in texts(it) }.performClick()
        waitUntil { true }
    }

    @Test
    fun showsTheRowsCardAchievementsAndBalanceAndRefreshes() {
        FeatureFlagsProvider.set(FeatureFlag.Boolean.ShowProfileAchievements, true)
        FeatureFlagsProvider.set(FeatureFlag.Boolean.ShowLoyalty, true)
        val activity = startMainScreen()
        waitUntil { activity.toolbar.rightIconsState.value.isNotEmpty() }

        // The feed's toolbar profile button opens the native profile.
        activity.toolbar.rightIconsState.value.first().onClick!!()
        waitUntil { activity.destination == R.id.profileFragmentLegacy && "alex@example.com" in texts(activity.window.decorView) }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("000102", "Email", "Country", "🇺🇸 United States", "Username", "alex", "Log out", "Delete account")))
        compose.onNodeWithText("Your achievements").assertExists()
        waitUntil { activity.profile.achievements() == listOf("First post", "First comment") }
        waitUntil { (activity.toolbar.rightIconsState.value.singleOrNull()?.iconType as? ToolbarIconType.NoBackground)?.title?.text == "100" }

        synchronized(backend) { backend.user("alex@example.com")!!.attributes["first_name"] = "Alex Again" }
        val refresh = activity.window.decorView.find<SwipeRefreshLayout>()!!
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitUntil { "Alex Again" in texts(activity.window.decorView) }
    }

    @Test
    fun opensAnAchievementALinkTheLiveChatAndCopiesThePushToken() {
        FeatureFlagsProvider.set(FeatureFlag.Boolean.ShowProfileAchievements, true)
        FeatureFlagsProvider.set(FeatureFlag.Boolean.DisplaySystemTools, true)
        LocalPreferencesDataSource(App.context).pushNotificationToken = "push-token-1"
        App.updateAppConfigurationService.update()
        val activity = startMainScreen()
        activity.openProfileTab()
        waitUntil { activity.profile.achievements()?.isNotEmpty() == true }

        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Your achievements")))).onFirst().performClick()
        compose.onNodeWithText("First post achievement").assertExists()

        activity.tapRow("Tap to copy the FCM registration token")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("push-token-1", clipboard.primaryClip!!.getItemAt(0).text)

        waitUntil { App.appConfigurationRepository.appConfiguration?.livechatLicenseId != null }
        activity.tapRow("Live chat")
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, chat.component!!.className)
        assertTrue("100001" in chat.extras!!.keySet().map { chat.extras!!.getString(it) })

        activity.tapRow("Help")
        waitUntil { activity.destination == R.id.modalWebBrowserFragment }
        val browser = activity.findNavController(R.id.navigation_host_container).currentBackStackEntry!!
        assertEquals("https://example.com/help", browser.arguments?.getString("url"))
    }

    @Test
    fun editsTheCardsNameAndNumberAndPicksACountry() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        waitUntil { user.email in texts(activity.window.decorView) }

        val (name, number) = activity.window.decorView.find<ProfileMemberCard>()!!.let { views(it).filterIsInstance<EditText>() }
        name.requestFocus()
        name.setText("Card Name")
        number.requestFocus()
        number.setText("4242")
        number.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { user.attributes["first_name"] == "Card Name" && user.attributes["number"] == "4242" }

        activity.tapRow("Country")
        val countries = ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!
        val germany = (0 until countries.adapter.count).first { "Germany" in countries.adapter.getItem(it).toString() }
        countries.performItemClick(countries.getChildAt(germany), germany, germany.toLong())
        waitUntil { user.attributes["country_code"] == "DE" && "🇩🇪 Germany" in texts(activity.window.decorView) }
    }

    @Test
    fun uploadsAnAvatarPickedFromTheGallery() {
        val (activity, user) = startAsNewUser()
        activity.openProfileTab()
        waitUntil { user.email in texts(activity.window.decorView) }

        activity.window.decorView.find<ProfileAvatarItemView>()!!.let { views(it).first { view -> view is ImageView } }.performClick()
        waitUntil { true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val file = File(activity.cacheDir, "picked.png").apply { writeBytes(png.toByteArray()) }
        val image = Uri.fromFile(file)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))

        waitUntil { user.avatarUrl != null }
        assertTrue(backend.media.getValue(user.avatarUrl!!.substringAfterLast("/")).first.startsWith("image/"))
    }
}
