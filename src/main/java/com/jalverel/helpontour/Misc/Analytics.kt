package com.jalverel.helpontour.Misc

import android.os.Bundle
import android.util.Log

/**
 * Stand-in for the analytics service (App.analytics): no analytics SDK is built in, so each
 * event is written to the log with its parameters.
 */
class Analytics {

    fun logEvent(name: String, params: Bundle) {
        Log.i(javaClass.simpleName, "$name ${params.keySet().associateWith { params.get(it) }}")
    }

    fun logExternalLink(url: String, trackingInfo: String?) {
        logEvent("external_link", Bundle().apply {
            putString("url", url)
            putString("tracking_info", trackingInfo)
        })
    }
}

/**
 * Records that a push notification was opened, with its type and tracking info.
 */
fun logOpenPush(analytics: Analytics, bundle: Bundle) {
    analytics.logEvent("open_push", Bundle().apply {
        putString("type", bundle.getString("type"))
        putString("tracking_info", bundle.getString("tracking_info"))
    })
}

fun logEventLink(analytics: Analytics, url: String, trackingInfo: String?) {
    analytics.logEvent("event_link", Bundle().apply {
        putString("url", url)
        putString("tracking_info", trackingInfo)
    })
}
