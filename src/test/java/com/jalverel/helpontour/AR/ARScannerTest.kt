/*
 * Robolectric tests of opening the AR scanner from the main screen against TestBackend. Each test
 * sets the server's ar_available_only_for_subscribers setting and refreshes the app configuration.
 * It then starts MainActivity, taps the scanner entry, answers the camera permission request by
 * hand and checks which screen or dialog follows. setUp turns the sample config's central button
 * into "ar" through reflection. tearDown restores "menu", clears the setting and the subscriber
 * flag, and resets LoginActivity, because the backend, ArtistConfig.shared and App are objects
 * every test uses.
 */
package com.jalverel.helpontour.AR

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.ImageButton
import com.jalverel.helpontour.App
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.CentralButton
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.menu.openMenu
import com.jalverel.helpontour.presentation.legacy.modules.menu.tapRow
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ARScannerTest {

    private val backend = TestBackend.backend
    /**
     * A getter, so each use looks the user up again in the backend; the !! fails the test if the
     * backend has no such user.
     */
    private val alex get() = backend.user("alex@example.com")!!
    /** The sample config's central button opens the menu; these tests give it the scanner. */
    private val centralButtonType = CentralButton::class.java.getDeclaredField("type").apply { isAccessible = true }

    @Before
    fun setUp() {
        TestBackend.pointAppAtBackend()
        // This writes to the shared config object, so tearDown must set it back or the next test
        // would start with the scanner button.
        centralButtonType.set(ArtistConfig.shared.tabbar.centralButton, "ar")
    }

    @After
    fun tearDown() {
        centralButtonType.set(ArtistConfig.shared.tabbar.centralButton, "menu")
        // Backend state is changed under the backend's lock, as every write in these tests is.
        synchronized(backend) {
            backend.appSettings.remove("ar_available_only_for_subscribers")
            alex.subscriber = false
        }
        // Cleared so the flag does not carry over into the next test.
        LoginActivity.hasBeenInitialized = false
    }

    /** The main screen, with the server's app configuration read as the launcher reads it. */
    private fun mainScreen(membersOnly: Boolean): MainActivity {
        synchronized(backend) { backend.appSettings["ar_available_only_for_subscribers"] = membersOnly }
        // The update finishes later, so the test waits until the repository holds a configuration
        // with the requested flag; otherwise the screen could read the previous test's value.
        App.updateAppConfigurationService.update()
        waitUntil { App.appConfigurationRepository.appConfiguration?.arAvailableOnlyForSubscribers == membersOnly }
        // Notifications were allowed before, so the camera is the only permission asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Waits for the user to load, since the members-only check depends on the user's
        // subscriber flag.
        return startMainScreen().also { waitUntil { App.userRepository.user != null } }
    }

    /** The button takes one click in half a second. */
    private fun MainActivity.tapScanner() {
        // Advancing the main looper by a full second gets past the half-second window, so this
        // click is not dropped as a repeat of an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        centralButton.performClick()
    }

    /**
     * True once the latest permission request made through the activity includes the camera; false
     * while no request was made.
     */
    private fun MainActivity.cameraRequested() =
        shadowOf(this).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) == true

    private fun MainActivity.answerCameraRequest(granted: Boolean) {
        // The !! fails the test if no permission request was made.
        val request = shadowOf(this).lastRequestedPermission!!
        // The camera must be asked for alone, which holds because notifications were granted in
        // mainScreen.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Granting in the shadow application makes later permission checks see the camera as
        // allowed, in line with the result delivered next.
        if (granted) shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        waitUntil { true }
    }

    /** The next screen the main screen started, past the system's permission prompt. */
    private fun MainActivity.nextScreen(): Intent? = generateSequence { shadowOf(this).nextStartedActivity }
        .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    @Test
    fun aMemberOpensTheScannerOverTheUnityPlayerAndClosesIt() {
        // The user must be a subscriber before mainScreen loads the configuration and the user.
        synchronized(backend) { alex.subscriber = true }
        val activity = mainScreen(membersOnly = true)

        activity.tapScanner()
        waitUntil { activity.cameraRequested() }
        activity.answerCameraRequest(granted = true)

        // The first started activity that is not the permission prompt must be the scanner; the !!
        // fails if none was started.
        val started = activity.nextScreen()!!
        assertEquals(ARActivity::class.java.name, started.component?.className)
        // Robolectric does not launch started activities, so the scanner is built from the
        // captured intent and taken through setup.
        val scanner = Robolectric.buildActivity(ARActivity::class.java, started).setup().get()
        val arView = scanner.window.decorView.find<ARView>()!!
        // The Unity player view must sit inside the ARView.
        assertTrue(arView.find<UnityPlayer>() != null)
        // The ImageButton found in the ARView closes the scanner: clicking it must finish the
        // activity.
        arView.find<ImageButton>()!!.performClick()
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun aNonMemberIsToldTheScannerIsForMembers() {
        // The subscriber flag is false here, since tearDown resets it.
        val activity = mainScreen(membersOnly = true)
        // Counts the requests so far, so the check below sees only requests caused by the tap.
        val requestsBefore = backend.requests.size

        activity.tapScanner()

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("The AR scanner is available to members only." in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // Before refusing, the tap must have fetched the current user again from the server.
        assertTrue(synchronized(backend.requests) { backend.requests.drop(requestsBefore).any { it.path == "/api/users/me" } })
        // No screen apart from a permission prompt was started, so the scanner never opened.
        assertNull(activity.nextScreen())
    }

    @Test
    fun theMenusScannerRowAsksForTheCameraFirst() {
        synchronized(backend) { alex.subscriber = true }
        // This test goes through the menu, so the central button goes back to opening it.
        centralButtonType.set(ArtistConfig.shared.tabbar.centralButton, "menu")
        val activity = mainScreen(membersOnly = true)

        activity.openMenu().tapRow("AR scanner")
        waitUntil { activity.cameraRequested() }
        // A denied camera must not open the scanner.
        activity.answerCameraRequest(granted = false)
        assertNull(activity.nextScreen())

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA) // allowed in the settings
        activity.openMenu().tapRow("AR scanner")
        // With the camera now granted, a second tap on the row must lead to the scanner.
        waitUntil { activity.nextScreen()?.component?.className == ARActivity::class.java.name }
    }

    @Test
    fun aDeniedCameraLeadsToTheAppSettings() {
        // Members-only is off, so a user who is not a subscriber still reaches the camera request.
        val activity = mainScreen(membersOnly = false)
        activity.tapScanner()
        waitUntil { activity.cameraRequested() }
        activity.answerCameraRequest(granted = false)
        assertNull(activity.nextScreen())

        // After a denial, a second tap shows a dialog instead of asking again; its positive button
        // must lead to the system settings.
        activity.tapScanner()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }

        val settings = activity.nextScreen()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent must point at this app through a package: URI.
        assertEquals("package:${activity.packageName}", settings.dataString)
    }
}
