/*
 * Tests the audio player screen through Compose test rules. The feed toolbar's player button must
 * appear only when its feature flag is on. A subscriber plays the album from the list, the media
 * notification and the on-screen controls. A non-subscriber gets the album either by a purchase in
 * the modal web page or by pulling to refresh after the backend marks alex as a subscriber. The
 * app starts AudioPlayerService itself. runStartedService takes that recorded start intent and
 * builds the service from it. The controller it keeps is used by tapNotification to replay actions
 * and by teardown to destroy the service.
 */
package com.jalverel.helpontour.presentation.features.main.audioPlayer

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.services.audioPlayer.AudioPlayerService
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.turnOnFlags
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** A tall screen shows the whole playlist. */
@Config(qualifiers = "w360dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class AudioPlayerFragmentTest {

    /**
     * An empty rule sets no content of its own; it finds the Compose hierarchies of the activities
     * the tests start.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = TestBackend.backend
    /**
     * A getter, so every use looks alex up in the shared backend again; !! fails the test if the
     * user is missing.
     */
    private val alex get() = backend.user("alex@example.com")!!
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by runStartedService; it stays null in tests that never start the player, and teardown
     * then skips destroy.
     */
    private var service: ServiceController<AudioPlayerService>? = null

    @Before
    fun setUp() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun tearDown() {
        service?.destroy()
        // alex lives in the shared backend, so a membership set by one test must be cleared or
        // later tests would see a subscriber.
        synchronized(backend) { alex.subscriber = false }
        LoginActivity.hasBeenInitialized = false
    }

    /** The main screen, then the feed toolbar's audio player button (its first, drawn at the far right). */
    private fun openAudioPlayer(): MainActivity {
        // Written to preferences before the screen starts, so the toolbar is built with the
        // button.
        turnOnFlags(FeatureFlag.Boolean.ShowAudioPlayerButton.key)
        val activity = startMainScreen()
        // There are three clickable nodes with the flag against the two counted without it; index
        // 2 is taken as the player button.
        waitUntil { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 3 }
        compose.onAllNodes(hasClickAction())[2].performClick()
        waitUntil { activity.findNavController(R.id.navigation_host_container).currentDestination?.id == R.id.audioPlayerFragment }
        return activity
    }

    /** Runs the service the app started, as Android would. */
    private fun runStartedService(): AudioPlayerService {
        // Robolectric records started services rather than running them; peek waits without
        // consuming, and the next line consumes the intent.
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, intent.component?.className)
        // startCommand(0, 1) means no flags and start id 1; the controller is kept in service for
        // tapNotification and teardown.
        return Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1).also { service = it }.get()
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Read fresh on each access from the notification manager's shadow, under notification id 1.
     */
    private val notification: Notification
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)

    private fun tapNotification(button: String) {
        // Finds the action by its title; first throws if no action has that title.
        val action = notification.actions.first { it.title == button }
        // Replays the action's pending intent into the running service as a further start command
        // with start id 2, as a tap would.
        service!!.withIntent(shadowOf(action.actionIntent).savedIntent).startCommand(0, 2)
        waitUntil { true }
    }

    @Test
    fun withoutItsFlagTheFeedToolbarHasNoAudioPlayerButton() {
        startMainScreen()
        waitUntil { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 2 }
        // Waits until the toolbar has at least two clickables, then requires exactly two, the
        // count without the flag.
        assertEquals(2, compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size)
    }

    @Test
    fun aMemberPlaysTheAlbumFromTheNotificationAndTheScreen() {
        // Membership is set on the backend before the screen loads.
        synchronized(backend) { alex.subscriber = true }
        openAudioPlayer()
        val player = runStartedService()
        waitUntil { shows("Demos") && shows("Encore") }

        compose.onNodeWithText("On the Road").performClick()
        waitUntil { true }
        // The service's foreground notification must carry the tapped track's title, and
        // notification 1 must have "Demos" as its text.
        assertEquals("On the Road", shadowOf(player).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Demos", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Previous", "Pause", "Next"), notification.actions.map { it.title })

        tapNotification("Pause")
        // The middle action, Pause, turns into Play once playback is paused.
        assertEquals("Play", notification.actions[1].title)
        tapNotification("Next")
        // Next moves from On the Road to Encore.
        assertEquals("Encore", notification.extras.getString(Notification.EXTRA_TITLE))

        // The controller: skip previous, play/pause and skip next, then the position slider.
        val controls = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
            and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))
        // Controls are clickables with neither text nor description; index 0 is skip previous,
        // which goes from Encore back to On the Road.
        controls[0].performClick()
        waitUntil { notification.extras.getString(Notification.EXTRA_TITLE) == "On the Road" }
        // The slider's progress is in milliseconds, as the expected label shows: 90,000 ms is 90
        // s, shown as 1:30.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(90_000f) }
        waitUntil { shows("1:30") }
    }

    @Test
    fun aNonMemberSubscribesAndGetsTheAlbumOnceThePurchaseIsConfirmed() {
        val activity = openAudioPlayer()
        waitUntil { shows("Subscribe to unlock the album") }

        compose.onNodeWithText("Subscribe to unlock the album").performClick()
        val navController = activity.findNavController(R.id.navigation_host_container)
        waitUntil { navController.currentDestination?.id == R.id.modalWebBrowserFragment }
        // Only the scheme of the web page's URL is checked.
        assertTrue(navController.currentBackStackEntry!!.arguments!!.getString("url")!!.startsWith("https://"))
        // The web page is the primary navigation fragment inside the nav host's child fragment
        // manager.
        val page = activity.supportFragmentManager.findFragmentById(R.id.navigation_host_container)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        val webView = page.find<WebView>()!!

        // The purchase as the page makes it (Robolectric has no browser engine): its offer's link,
        // which leads to the thank-you page once the server has the membership.
        val thankYou = OkHttpClient().newCall(Request.Builder().url("${backend.url}fans/subscription_offer/choose?product_id=1")
            .header("Authorization", "Bearer ${App.credentialsStore.token}").build()).execute().use { it.request.url.toString() }
        // The web view loads nothing here, so its client is told that the page the offer link
        // ended on has finished loading.
        shadowOf(webView).webViewClient.onPageFinished(webView, thankYou)
        (page.find<CloseButton>()!!.parent as View).performClick()
        // Closing the web page returns to the player screen.
        waitUntil { navController.currentDestination?.id == R.id.audioPlayerFragment }
        runStartedService()
        waitUntil { shows("Opening") }
    }

    @Test
    fun pullingDownAfterAMembershipElsewhereLoadsTheAlbum() {
        openAudioPlayer()
        waitUntil { shows("Subscribe to unlock the album") }
        // The membership changes on the backend only, after the screen has shown the locked state.
        synchronized(backend) { alex.subscriber = true }

        // A swipe down on the scrollable list is the pull that reloads the album.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        runStartedService()
        waitUntil { shows("Opening") }
    }
}
