package com.jalverel.helpontour.core.logging

import android.os.Bundle
import android.util.Log
import javax.inject.Inject

/**
 * Records what the user opens from outside the app: a push notification or an external link.
 */
class EventsTracker @Inject constructor() {

    fun logOpenPush(bundle: Bundle) {
        Log.i(TAG, "open_push type=${bundle.getString("type")} tracking_info=${bundle.getString("tracking_info")}")
    }

    fun logExternalLink(url: String, trackingInfo: String?) {
        Log.i(TAG, "external_link url=$url tracking_info=$trackingInfo")
    }

    private companion object {
        const val TAG = "EventsTracker"
    }
}
