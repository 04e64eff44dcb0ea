package com.jalverel.helpontour.presentation.features.main.navigation.deeplink

import android.content.Context
import android.net.Uri
import com.jalverel.helpontour.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Builds the app's deep links, scheme://path?query, which the navigation graph's destinations
 * declare to be opened by.
 */
class BaseDeepLinkBuilder @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Pairs with a null value are skipped, and the rest are added through toString, so ("page" to
     * 2, "id" to null) adds only page=2.
     */
    fun build(path: String, vararg query: Pair<String, Any?>): Uri = Uri.Builder()
        .scheme(context.getString(R.string.deep_link_scheme))
        .authority(path)
        .apply { query.forEach { (key, value) -> value?.let { appendQueryParameter(key, it.toString()) } } }
        .build()

    fun waitingRoom(): Uri = build(WAITING_ROOM)

    companion object {
        const val WAITING_ROOM = "waiting-room"
    }
}
