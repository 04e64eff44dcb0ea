/*
 * Turns push notification bundles and deep links into in-app navigation. A Bundle becomes a
 * DeepLink either through the alert from showNotificationAlert or directly through
 * DeepLinkBuilder. Either way the push open is logged and the link goes to handleDeepLink.
 * handleDeepLink closes open dialogs and routes by link type to a NavController destination or to
 * a modal web browser.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Models.BrowserDeepLink
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.EventDeepLink
import com.jalverel.helpontour.Models.PostDeepLink
import com.jalverel.helpontour.Models.TourDeepLink
import com.jalverel.helpontour.Modules.Browser.ModalWebBrowserFragment
import com.jalverel.helpontour.Modules.Tours.TourFragmentDirections
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.containsNativeTour
import com.jalverel.helpontour.UIConfigComponents.containsTourWeb
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment

class NotificationHandler(private val activity: FragmentActivity, private val navController: NavController) {

    /**
     * The open is logged and the link handled only inside the alert's callback, so nothing happens
     * unless that callback runs.
     */
    fun askUserAndHandleNotificationWithBundle(bundle: Bundle) {
        showNotificationAlert(activity, bundle) { deepLink ->
            logOpenPush(App.analytics, bundle)
            handleDeepLink(deepLink)
        }
    }

    fun handleNotificationWithBundle(bundle: Bundle) {
        // A bundle that yields no deep link ends here, before the open is logged.
        val deepLink: DeepLink = DeepLinkBuilder().deepLinkFrom(bundle) ?: return
        logOpenPush(App.analytics, bundle)
        handleDeepLink(deepLink)
    }

    fun handleDeepLink(deepLink: DeepLink) {
        Log.d(javaClass.name, "Deep link: ${deepLink.javaClass.simpleName}")
        dismissAllDialogs(activity)
        when(deepLink) {
            is PostDeepLink -> {
                val bundle = Bundle().apply { putInt("kPostIdArgument", deepLink.postId) }
                navController.navigate(R.id.updates_dest, bundle)
            }
            is EventDeepLink -> {
                // Tour is navigated to first because NavController resolves the event action from
                // the current destination and rejects an action that destination does not define.
                navController.navigate(R.id.tour_dest)
                val tourFragDir = TourFragmentDirections.ActionTourDestToEventFragment(
                        deepLink.eventId,
                        deepLink.trackingInfo)
                navController.navigate(tourFragDir)
            }
            is BrowserDeepLink -> {
                App.analytics.logExternalLink(deepLink.url, deepLink.trackingInfo)
                // A missing title becomes an empty string, which is also used as the suffix of the
                // fragment tag.
                openBrowser(deepLink.url, deepLink.title ?: "")
            }
            is TourDeepLink -> {
                // The native tour wins when both tabs are configured, and the link is dropped when
                // the tab bar has neither.
                val tabbar = AppConfig.uiConfig.tabbar
                if (tabbar.containsNativeTour()) {
                    navController.navigate(R.id.tour_dest)
                } else if (tabbar.containsTourWeb()) {
                    navController.navigate(R.id.tour_web_dest)
                }
            }
        }
    }

    private fun openBrowser(url: String, title: String) {
        val modalFragment = ModalDialogFragment()

        val browserFragment = ModalWebBrowserFragment()
        browserFragment.setup(url, title)
        modalFragment.setContentFragment(browserFragment)
        // Closing the browser dismisses the modal that hosts it, so both fragments go away
        // together.
        browserFragment.setOnClose { modalFragment.dismiss() }
        modalFragment.show(activity.supportFragmentManager.beginTransaction(),
                "ModalWebBrowserFragment_$title")
    }


}
