/*
 * Turns a push payload into a deep link and queues the matching screen on the activity's
 * Navigator. Both entry points end in handleDeepLink, which first dismisses open dialogs, then
 * maps each deep-link type to a destination id and an argument bundle. navigate wraps these in a
 * NavDirections whose action id is the destination id, so the graph goes straight to that screen.
 * The command waits in the Navigator until the activity collects it.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import com.jalverel.helpontour.Misc.DeepLinkBuilder
import com.jalverel.helpontour.Misc.dismissAllDialogs
import com.jalverel.helpontour.Misc.showNotificationAlert
import com.jalverel.helpontour.Models.BrowserDeepLink
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.EventDeepLink
import com.jalverel.helpontour.Models.PostDeepLink
import com.jalverel.helpontour.Models.TourDeepLink
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.logging.EventsTracker
import com.jalverel.helpontour.data.configuration.models.isTour
import com.jalverel.helpontour.data.configuration.models.isTourWeb
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder

/**
 * Opens the screen a push notification points at. The push bundle is read by the old
 * DeepLinkBuilder; the screens are the new navigation graph's.
 */
class NotificationHandler(
    private val activity: FragmentActivity,
    private val navigator: Navigator,
    private val baseDeepLinkBuilder: BaseDeepLinkBuilder,
    private val configurationRepository: ConfigurationRepository
) {

    /**
     * The open is logged and the link handled only when the user accepts the alert.
     */
    fun askUserAndHandleNotificationWithBundle(bundle: Bundle, eventsTracker: EventsTracker) {
        showNotificationAlert(activity, bundle) { deepLink ->
            eventsTracker.logOpenPush(bundle)
            handleDeepLink(deepLink, eventsTracker)
        }
    }

    fun handleNotificationWithBundle(bundle: Bundle, eventsTracker: EventsTracker) {
        // A bundle the builder cannot read gives null and ends here, so nothing is logged and no
        // screen opens.
        val deepLink = DeepLinkBuilder().deepLinkFrom(bundle) ?: return
        eventsTracker.logOpenPush(bundle)
        handleDeepLink(deepLink, eventsTracker)
    }

    private fun handleDeepLink(deepLink: DeepLink, eventsTracker: EventsTracker) {
        // Open dialogs are closed first so that none stays over the destination.
        dismissAllDialogs(activity)
        when (deepLink) {
            is PostDeepLink -> navigate(R.id.updatesFragment, bundleOf("postId" to deepLink.postId.toString()))
            is EventDeepLink -> navigate(
                R.id.tourEventFragment,
                bundleOf("eventId" to deepLink.eventId, "trackingInfo" to deepLink.trackingInfo)
            )
            is BrowserDeepLink -> {
                // Browser links are the only ones logged a second time, as an external link; the
                // url and title then go to the in-app web screen.
                eventsTracker.logExternalLink(deepLink.url, deepLink.trackingInfo)
                navigate(R.id.modalWebBrowserFragment, bundleOf("url" to deepLink.url, "title" to deepLink.title))
            }
            is TourDeepLink -> {
                val tabs = configurationRepository.artistConfiguration.tabbar.items
                // If the tab bar has both kinds of tab, the native tour wins: tabs [tourWeb, tour]
                // open tourFragment. If it has neither, the link is dropped.
                when {
                    tabs.any { it.isTour() } -> navigate(R.id.tourFragment)
                    tabs.any { it.isTourWeb() } -> navigate(R.id.tourWebFragment)
                }
            }
        }
    }

    private fun navigate(destinationId: Int, arguments: Bundle = Bundle()) {
        // NavController resolves an action id it cannot find as a destination id. The empty
        // default bundle keeps arguments non-null.
        navigator.navigate(NavigationCommand.ToDirection(object : NavDirections {
            override val actionId = destinationId
            override val arguments = arguments
        }))
    }
}
