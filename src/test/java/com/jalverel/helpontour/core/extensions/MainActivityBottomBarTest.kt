/*
 * Checks which navigation destination each tab bar item type opens. Every known type maps to its
 * fragment id, and the profile type picks one of two ids by the native-profile flag. The "scan-ar"
 * type maps to null, so it opens no screen.
 */
package com.jalverel.helpontour.core.extensions

import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.configuration.models.Tabbar
import org.junit.Assert.assertEquals
import org.junit.Test

class MainActivityBottomBarTest {

    /**
     * Passes the same string as both of Tabbar.Item's arguments; only the type and the flag vary
     * here.
     */
    private fun destinationOf(type: String, isNativeProfile: Boolean = false) =
        Tabbar.Item(type, type).toDestinationId(isNativeProfile)

    @Test
    fun eachTabOpensItsScreenAndTheScannerNone() {
        assertEquals(R.id.updatesFragment, destinationOf("updates"))
        assertEquals(R.id.communityFragment, destinationOf("community-board"))
        assertEquals(R.id.tourFragment, destinationOf("tour"))
        // With the native-profile flag set, profile opens profileFragmentLegacy; without it, as
        // the next assertion shows, it opens profileTurbolinksFragment.
        assertEquals(R.id.profileFragmentLegacy, destinationOf("profile", isNativeProfile = true))
        assertEquals(R.id.profileTurbolinksFragment, destinationOf("profile"))
        assertEquals(null, destinationOf("scan-ar"))
    }
}
