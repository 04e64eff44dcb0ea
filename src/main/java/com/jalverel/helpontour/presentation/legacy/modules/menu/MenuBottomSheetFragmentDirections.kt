/*
 * Builds the NavDirections that the menu bottom sheet hands to navigation. Each companion factory
 * returns either a plain action id or a small private data class that carries arguments. The
 * classes that carry arguments build a fresh Bundle each time arguments is read, and the
 * destination must read the values back under the same key names.
 */
package com.jalverel.helpontour.presentation.legacy.modules.menu

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalverel.helpontour.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class MenuBottomSheetFragmentDirections private constructor() {
    companion object {

        /**
         * With the default, the profile destination receives openFromBottom = false, and the view
         * model's profile path calls this without an argument.
         */
        fun actionMenuBottomSheetFragmentToProfileFragmentLegacy(openFromBottom: Boolean = false
        ): NavDirections = ActionMenuBottomSheetFragmentToProfileFragmentLegacy(openFromBottom)

        fun actionMenuBottomSheetFragmentToProfileTurbolinksFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_menuBottomSheetFragment_to_profileTurbolinksFragment)

        fun actionMenuBottomSheetFragmentToNotificationCenterFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_menuBottomSheetFragment_to_notificationCenterFragment)

        /**
         * A null title is kept, and it goes into the Bundle as a null string under "title".
         */
        fun actionMenuBottomSheetFragmentToModalWebBrowserFragment(url: String, title: String?): NavDirections =
                ActionMenuBottomSheetFragmentToModalWebBrowserFragment(url, title)

        fun actionMenuBottomSheetFragmentToMembershipPurchaseFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_menuBottomSheetFragment_to_membershipPurchaseFragment)
    }

    /**
     * Being a data class, two directions with the same flag compare equal.
     */
    private data class ActionMenuBottomSheetFragmentToProfileFragmentLegacy(
            val openFromBottom: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_menuBottomSheetFragment_to_profileFragmentLegacy

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("openFromBottom", this.openFromBottom)
                return result
            }

    }

    private data class ActionMenuBottomSheetFragmentToModalWebBrowserFragment(
            val url: String,
            val title: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_menuBottomSheetFragment_to_modalWebBrowserFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys "url" and "title" must match the argument names the web browser
                // destination reads.
                result.putString("url", this.url)
                result.putString("title", this.title)
                return result
            }

    }
}
