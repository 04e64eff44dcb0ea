package com.jalverel.helpontour.presentation.features.main.navigation

import android.app.Activity
import androidx.navigation.NavDirections
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One per activity: view models and fragments send it navigation commands, and the activity
 * collects commands and carries them out. Commands sent while nothing collects (during a
 * configuration change) wait in the channel.
 */
class Navigator {

    private val channel = Channel<NavigationCommand>(Channel.UNLIMITED)

    val commands: Flow<NavigationCommand> = channel.receiveAsFlow()

    fun navigate(command: NavigationCommand) {
        channel.trySend(command)
    }

    fun navigate(directions: NavDirections) = navigate(NavigationCommand.ToDirection(directions))

    fun switchToSignedOutState() = navigate(NavigationCommand.SwitchToSignedOutState)

    fun navigateToActivity(activityClass: Class<out Activity>, finishCurrent: Boolean) =
        navigate(NavigationCommand.ToActivity(activityClass, finishCurrent))

    fun openExternalBrowser(url: String) = navigate(NavigationCommand.ToExternalBrowser(url))
}
