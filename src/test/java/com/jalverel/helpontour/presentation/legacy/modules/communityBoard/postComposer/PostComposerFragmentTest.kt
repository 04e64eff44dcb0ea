/*
 * Runs Robolectric tests of the board's post composer. They type text, attach a gallery image
 * through the picker dialog and an activity result, choose a section, post, and check that the
 * board and the backend both show the post. The tests also check that empty text blocks posting,
 * and that a failed post leaves the text and controls usable for a retry. The post action is the
 * main toolbar's single right icon. The composer is normally opened from the board's create-post
 * cell, or from a toolbar chip when a feature flag is on.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.jalverel.helpontour.Modules.Picker.PickerView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.presentation.legacy.modules.Updates.destination
import com.jalverel.helpontour.presentation.legacy.modules.Updates.feedAdapter
import com.jalverel.helpontour.presentation.legacy.modules.Updates.feedList
import com.jalverel.helpontour.presentation.legacy.modules.Updates.openBoard
import com.jalverel.helpontour.presentation.legacy.modules.Updates.textView
import com.jalverel.helpontour.presentation.legacy.modules.Updates.undo
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.waitUntil
import com.jalverel.helpontour.turnOnFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class PostComposerFragmentTest {

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        // The failure is also removed here, so a test that stops early does not leave post
        // requests failing for later tests.
        backend.failures.remove("POST api/posts")
        LoginActivity.hasBeenInitialized = false
    }

    private val MainActivity.composer get() = window.decorView.find<PostComposerView>()!!
    /**
     * single() throws unless the toolbar shows exactly one right icon, which is why the flag test
     * polls this property inside runCatching.
     */
    private val MainActivity.postButton get() = findViewById<HelpOnTourToolbar>(R.id.main_toolbar)!!.rightIconsState.value.single()

    /** The board, then the composer from the board's create-post cell. */
    private fun openComposer(): MainActivity = startMainScreen().apply {
        openBoard()
        feedList.textView(getString(R.string.updates_create_post)).performClick()
        waitUntil { destination == R.id.postComposerFragment }
    }

    @Test
    fun postsTheTextAndAPickedImageToTheChosenSectionAndTheBoardShowsIt() = backend.undo {
        val activity = openComposer()
        activity.composer.find<EditText>()!!.setText("Meetup before the show?")

        // The image: "gallery" in the picker's dialog, and the photo the gallery answers with.
        activity.composer.textView(activity.getString(R.string.post_composer_add_image)).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // clickOnItem(1) picks the dialog's second entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val photo = Uri.parse("content://com.example.gallery/photos/7")
        // The content URI is served by the shadow content resolver with the bytes of the backend's
        // sample.png, registered before the result arrives so the composer can read it.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(backend.media["sample.png"]!!.second) }
        // The composer's last launched activity-for-result is taken out here, and its action must
        // be ACTION_PICK.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The image is loaded asynchronously after the result, so the test waits for
        // composer.image before checking the preview.
        waitUntil { activity.composer.image != null }
        // The preview's parent container is what becomes visible, not only the ImageView.
        assertEquals(View.VISIBLE, (activity.composer.find<ImageView>()!!.parent as View).visibility)

        // Opening the gallery again and leaving it without a choice keeps the picked photo.
        activity.composer.textView(activity.getString(R.string.post_composer_add_image)).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // A cancelled result carries no data, so null is delivered.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitUntil { true }
        assertEquals(View.VISIBLE, (activity.composer.find<ImageView>()!!.parent as View).visibility)

        // Both board sections take posts: the picker asks which one.
        activity.postButton.onClick!!()
        // The section picker is a plain dialog holding a PickerView, so the test waits until
        // "Questions" appears in it before tapping.
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.find<PickerView>()?.let { "Questions" in texts(it) } == true }
        ShadowDialog.getLatestDialog().window!!.decorView.find<PickerView>()!!.textView("Questions").performClick()

        waitUntil { activity.destination == R.id.communityFragment && activity.feedAdapter.posts.firstOrNull()?.text == "Meetup before the show?" }
        // The newest post is last in backend.posts.
        val post = backend.posts.last()
        assertEquals("Questions", backend.sections.first { it.id == post.sectionId }.name)
        assertEquals(1, post.images.size)
        // The post's single image key must exist in backend.media, which shows the picked bytes
        // were uploaded.
        assertTrue(backend.media.containsKey(post.images.single()))
    }

    @Test
    fun thereIsNoPostWhileTheTextIsEmpty() {
        val activity = openComposer()
        // Takes a snapshot of the request count, so only requests made after the composer opened
        // are inspected.
        val requests = backend.requests.size
        assertFalse(activity.postButton.isEnabled.value)

        activity.composer.find<EditText>()!!.setText("x")
        assertTrue(activity.postButton.isEnabled.value)
        activity.composer.find<EditText>()!!.setText("")
        assertFalse(activity.postButton.isEnabled.value)

        // Invoking onClick directly skips the view's enabled check, so the assertions below test
        // that the handler itself does not post empty text.
        activity.postButton.onClick!!()
        waitUntil { true }
        // Reads the request log under its own lock and ignores any request other than a POST to a
        // path starting with /api/posts.
        assertTrue(synchronized(backend.requests) { backend.requests.drop(requests).none { it.method == "POST" && it.path!!.startsWith("/api/posts") } })
        assertEquals(R.id.postComposerFragment, activity.destination)
    }

    @Test
    fun aFailedPostLeavesTheScreenUsable() = backend.undo {
        // With the top-bar flag, the board's toolbar chip (not the in-list cell) opens the composer,
        // which posts to the section the board showed, without asking.
        turnOnFlags(FeatureFlag.Boolean.TopBarCreatePostButton.key)
        val activity = startMainScreen().apply { openBoard() }
        // Waits until exactly one toolbar icon exists, since postButton throws before then.
        waitUntil { runCatching { activity.postButton }.isSuccess }
        // With the flag on, the in-list create-post cell is absent.
        assertFalse(activity.getString(R.string.updates_create_post) in texts(activity.feedList))
        activity.postButton.onClick!!()
        waitUntil { activity.destination == R.id.postComposerFragment }
        activity.composer.find<EditText>()!!.setText("Second try")
        // The failure is set only after the composer opened and the text was typed, so the post
        // request is the first to fail.
        backend.failures["POST api/posts"] = 500

        activity.postButton.onClick!!()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(R.id.postComposerFragment, activity.destination)
        // The typed text survives the failure and the input stays enabled; the post icon is
        // re-enabled only afterwards, so the test waits for it.
        assertEquals("Second try", activity.composer.textValue)
        assertTrue(activity.composer.find<EditText>()!!.isEnabled)
        waitUntil { activity.postButton.isEnabled.value }

        backend.failures.remove("POST api/posts")
        activity.postButton.onClick!!()
        // The retry uses the same composer and text, and succeeds once the failure entry is gone.
        waitUntil { activity.destination == R.id.communityFragment && activity.feedAdapter.posts.firstOrNull()?.text == "Second try" }
        assertEquals("General", backend.sections.first { it.id == backend.posts.last().sectionId }.name)
    }
}
