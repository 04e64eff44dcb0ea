package com.jalverel.helpontour.core.logging

import android.util.Log
import javax.inject.Inject

/**
 * Reports an error event to the log, tagged with its section and subsection.
 */
class HandleLoggingUseCase @Inject constructor() {

    fun log(message: String? = null, analyticsType: AnalyticsError, throwable: Throwable? = null) {
        Log.e(
            "${analyticsType.section}/${analyticsType.subsection}",
            "${analyticsType.event}: ${message ?: analyticsType.message.orEmpty()}",
            throwable
        )
    }
}
