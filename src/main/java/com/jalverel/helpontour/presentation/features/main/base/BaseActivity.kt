package com.jalverel.helpontour.presentation.features.main.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AR.ARActivity
import com.jalverel.helpontour.core.extensions.showScanner
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * An activity hosting a navigation graph: it carries out the commands its view models and
 * fragments send through the Navigator, while it is started.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseActivity : Hilt_BaseActivity() {

    @Inject lateinit var navigator: Navigator

    abstract val navigationHostContainerId: Int

    /** A push notification's extras still to be handled. */
    abstract val pushNotificationBundle: Bundle?

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(navigationHostContainerId) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigator.commands.collect { execute(it) }
            }
        }
    }

    /** Whether id names an action of the current screen to a screen of the graph, or a screen of the graph. */
    private fun NavController.knows(id: Int) =
        currentDestination?.getAction(id)?.let { graph.findNode(it.destinationId) != null } ?: (graph.findNode(id) != null)

    private fun execute(command: NavigationCommand) {
        when (command) {
            // A screen that has not joined the graph yet is not opened; the command is only logged.
            is NavigationCommand.ToDirection -> if (navController.knows(command.directions.actionId)) {
                navController.navigate(command.directions, command.navOptions)
            } else Log.w(TAG, "Not in the graph: $command")
            is NavigationCommand.ToDestination -> if (navController.knows(command.destinationId)) {
                navController.navigate(command.destinationId, null, command.navOptions)
            } else Log.w(TAG, "Not in the graph: $command")
            is NavigationCommand.ToDeepLink -> if (navController.graph.hasDeepLink(command.uri)) {
                navController.navigate(command.uri, command.navOptions)
            } else Log.w(TAG, "Not in the graph: $command")
            NavigationCommand.Back -> navController.popBackStack()
            is NavigationCommand.BackWithResult -> {
                navController.previousBackStackEntry?.savedStateHandle?.set(command.result.first, command.result.second)
                navController.popBackStack()
            }
            NavigationCommand.SwitchToSignedOutState -> {
                App.credentialsStore.reset()
                App.userRepository.user = null
                // The launcher is the sign-in flow.
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
                finishAffinity()
            }
            // On the main screen the scanner opens as its tab does: membership and camera checked first.
            NavigationCommand.ToAR -> if (this is MainActivity) showScanner() else startActivity(Intent(this, ARActivity::class.java))
            is NavigationCommand.ToActivity -> {
                startActivity(Intent(this, command.activityClass))
                if (command.finishCurrent) finish()
            }
            is NavigationCommand.ToExternalBrowser -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(command.url)))
        }
    }

    private companion object {
        const val TAG = "BaseActivity"
    }
}
