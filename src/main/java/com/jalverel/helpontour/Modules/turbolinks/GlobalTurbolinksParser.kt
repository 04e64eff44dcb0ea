/*
 * Any link containing "/fans" becomes a TurbolinkDestination that carries the whole link, and any
 * other link gives null.
 */
package com.jalverel.helpontour.Modules.turbolinks

import java.util.regex.Matcher
import java.util.regex.Pattern

open class GlobalTurbolinksParser(protected val link: String) {

    private val turbolinkDestinationMatcher by lazy {
        // The pattern accepts any text with "/fans" anywhere in it, as a plain substring check
        // would.
        Pattern.compile("[\\w\\W]*/fans[\\w\\W]*")
                .matcher(link)
    }

    open fun parse(): Destination? {
        val destination = when {
            turbolinkDestinationMatcher.find() -> TurbolinkDestination(link)
            else -> null
        }
        return destination
    }


    class TurbolinkDestination(val link: String) : Destination

}
