/*
 * Turns a Bundle of string extras into one of four deep link models, choosing the builder by the
 * "type" value; unknown or absent types give null, and each model also gets the optional
 * "tracking_info" string.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import android.util.Log
import com.jalverel.helpontour.Models.BrowserDeepLink
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.EventDeepLink
import com.jalverel.helpontour.Models.PostDeepLink
import com.jalverel.helpontour.Models.TourDeepLink

class DeepLinkBuilder {

    fun deepLinkFrom(data:Bundle) : DeepLink? {
        return when (data.getString("type")) {
            "feed_post" -> this.postDeepLinkFrom(data)
            "tour_dates" -> this.tourDeepLinkFrom(data)
            "external_link" -> this.browserDeepLinkFrom(data)
            "event" -> this.eventDeepLinkFrom(data)
            else -> null
        }
    }

    private fun eventDeepLinkFrom(data:Bundle) : EventDeepLink? {
        try {
            // A missing event_id gives null through let, while a non-numeric one such as "12a"
            // makes toInt throw, which is logged and also ends in null.
            return data.getString("event_id")?.let { EventDeepLink(it.toInt(), data.getString("tracking_info")) }
        }
        catch (e: Exception) {
            Log.e(this.javaClass.name, e.message.orEmpty())
        }

        return null
    }

    private fun postDeepLinkFrom(data:Bundle) : PostDeepLink? {
        try {
            return data.getString("post_id")?.let { PostDeepLink(it.toInt(), data.getString("tracking_info")) }
        } catch (e: Exception) {
            Log.e(this.javaClass.name, e.message.orEmpty())
        }

        return null
    }

    private fun browserDeepLinkFrom(data:Bundle) : BrowserDeepLink? {
        // Only the link itself is required; title and tracking info may be null.
        return data.getString("external_link")?.let { BrowserDeepLink(it, data.getString("title"), data.getString("tracking_info")) }
    }

    private fun tourDeepLinkFrom(data:Bundle) : TourDeepLink? {
        // Never null, because tour links need no id, so any bundle typed tour_dates yields one.
        return TourDeepLink(data.getString("tracking_info"))
    }
}
