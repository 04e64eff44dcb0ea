/*
 * Checks the tour tab's event list and the event screen opened from it, against the shared test
 * backend. openTour starts the main screen, switches to the tour tab and waits until the list has
 * one row per event after a leading art row. openEvent turns a venue name into a list position,
 * scrolls, taps and waits for the EventView. The tests then read texts, started intents and
 * analytics logs to check the list, the details, the link handling and the error view for an event
 * removed from the backend.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Tours

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Modules.Event.EventView
import com.jalverel.helpontour.Modules.Tours.TourAdapter
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.signup.LoginActivity
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.startMainScreen
import com.jalverel.helpontour.testing.texts
import com.jalverel.helpontour.testing.views
import com.jalverel.helpontour.testing.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TourFragmentTest {

    private val backend = TestBackend.backend

    @Before
    fun pointAtBackend() {
        TestBackend.pointAppAtBackend()
    }

    @After
    fun reset() {
        LoginActivity.hasBeenInitialized = false
    }

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.recyclerView)!!
    private val MainActivity.eventView get() = window.decorView.find<EventView>()!!

    /** The main screen on its tour tab, once the events are listed (the art row comes first). */
    private fun openTour(): MainActivity {
        val activity = startMainScreen()
        activity.bottomNavigationView.findViewById<View>(R.id.tourFragment)!!.performClick()
        // The list is ready once its count equals one art row plus every event. With three events,
        // that is four.
        waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 + backend.events.size }
        return activity
    }

    private fun MainActivity.openEvent(venue: String) {
        // The 1 skips the art row. If no event has that venue, indexOfFirst gives -1 and the
        // position becomes 0, the art row.
        val position = 1 + (list.adapter as TourAdapter).dataset.indexOfFirst { it.venueName == venue }
        list.scrollToPosition(position)
        // Scrolling only asks for the row. The view holder exists once it is laid out, so the test
        // waits for it before clicking.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { window.decorView.find<EventView>() != null }
    }

    @Test
    fun listsTheToursEventsWithDayMonthVenueAndAddressUnderItsArt() {
        val activity = openTour()

        assertTrue(activity.list.getChildAt(0) is ImageView)
        val shown = texts(activity.list)
        // The first event's day, month, venue and address must come first, in that order, right
        // after the art row, which has no text.
        assertEquals(listOf("12", "Jun", "City Hall", "1 Main Street, Springfield"), shown.take(4))
        assertTrue(shown.containsAll(listOf("15", "Riverside Arena", "20 River Road, Lakeside")))
    }

    @Test
    fun anEventShowsItsDetailsAndItsLinksAreLoggedThenOpened() {
        val activity = openTour()

        activity.openEvent("Riverside Arena")

        waitUntil { "All ages." in texts(activity.eventView) }
        val shown = texts(activity.eventView)
        assertTrue(shown.containsAll(listOf("Riverside Arena", "Jun 15, 2030 • 20 River Road, Lakeside", "Tickets", "Venue")))
        views(activity.eventView).filterIsInstance<Button>().first { it.text == "Venue" }.performClick()
        // The link must be logged under the Analytics tag with both the event_link name and the
        // URL, and the browser intent must follow.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "event_link" in it.msg && "https://example.com/venues/riverside" in it.msg })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/venues/riverside", opened.dataString)
    }

    @Test
    fun anEventThatIsGoneShowsTheErrorViewWithSupportAndBack() {
        val activity = openTour()
        // Removed after the list has loaded, so the row is still there to tap but the event's
        // details can no longer be fetched. The finally block puts it back for the other tests.
        val gone = synchronized(backend) { backend.events.first { it.venue == "Old Theatre" }.also { backend.events.remove(it) } }
        try {
            activity.openEvent("Old Theatre")

            waitUntil { views(activity.eventView).any { it is TextView && it.text == "Event not available" && it.isShown } }
            val message = views(activity.eventView).filterIsInstance<TextView>().first { "contact support" in it.text }
            (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)
            // The started activity wraps the mail intent in EXTRA_INTENT, so the test unwraps it
            // before checking the action and recipient.
            val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertEquals(listOf(AppConfig.supportEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

            views(activity.eventView).filterIsInstance<Button>().first { "Back" in it.text }.performClick()
            // Back must return to the tour tab itself, not just close the error view.
            waitUntil { activity.findNavController(R.id.navigation_host_container).currentDestination?.id == R.id.tourFragment }
        } finally {
            synchronized(backend) { backend.events += gone }
        }
    }
}
