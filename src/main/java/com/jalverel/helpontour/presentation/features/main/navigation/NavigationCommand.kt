package com.jalverel.helpontour.presentation.features.main.navigation

import android.app.Activity
import android.net.Uri
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/**
 * What a view model or fragment asks the activity's navigation to do; the activity carries each
 * command out on its NavController.
 */
sealed class NavigationCommand {
    data class ToDirection(val directions: NavDirections, val navOptions: NavOptions? = null) : NavigationCommand()

    data class ToDestination(val destinationId: Int, val navOptions: NavOptions? = null) : NavigationCommand()

    /** Opens the destination whose deep link matches uri, such as the waiting room. */
    data class ToDeepLink(val uri: Uri, val navOptions: NavOptions? = null) : NavigationCommand()

    data object Back : NavigationCommand()

    /** Goes back and hands the previous destination result under its key, in its saved state. */
    data class BackWithResult(val result: Pair<String, Any?>) : NavigationCommand()

    /** Leaves the signed-in screens for the sign-in flow. */
    data object SwitchToSignedOutState : NavigationCommand()

    data object ToAR : NavigationCommand()

    data class ToActivity(val activityClass: Class<out Activity>, val finishCurrent: Boolean) : NavigationCommand()

    data class ToExternalBrowser(val url: String) : NavigationCommand()
}
