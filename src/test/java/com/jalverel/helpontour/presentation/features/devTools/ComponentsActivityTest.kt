/*
 * Checks that the dev tools screen leads to the fan livestream screen. A click on the Button found
 * in the dev tools' window must start ComponentsActivity. The test then builds that activity from
 * the very intent it captured. There, a FanLiveStreamFragment must resume, and the local video
 * container must gain exactly one child.
 */
package com.jalverel.helpontour.presentation.features.devTools

import android.widget.Button
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamFragment
import com.jalverel.helpontour.testing.TestBackend
import com.jalverel.helpontour.testing.find
import com.jalverel.helpontour.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentsActivityTest {

    @Test
    fun theDevToolsOpenTheFanLivestreamScreen() {
        TestBackend.pointAppAtBackend()
        val devTools = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        devTools.window.decorView.find<Button>()!!.performClick()
        // Robolectric records the started activity instead of launching it, so the test builds it
        // from the captured intent.
        val intent = shadowOf(devTools).nextStartedActivity
        assertEquals(ComponentsActivity::class.java.name, intent.component!!.className)

        val components = Robolectric.buildActivity(ComponentsActivity::class.java, intent).setup().get()

        waitUntil { components.supportFragmentManager.fragments.any { it is FanLiveStreamFragment && it.isResumed } }
        waitUntil { components.findViewById<android.view.ViewGroup>(com.jalverel.helpontour.R.id.localVideoView)?.childCount == 1 }
    }
}
