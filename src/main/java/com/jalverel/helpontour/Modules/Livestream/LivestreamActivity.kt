/*
 * Shows a livestream screen inside a navigation fragment: it starts with a LivestreamFragment and
 * pushes web-content fragments when links are opened. onCreate installs the navigation fragment,
 * pushes the livestream child and registers the activity as a listener. From then on, each change
 * of the current child sets toolbar visibility and the allowed orientation. A local receiver for
 * "DeepLinkIntent" is registered in onStart and removed in onStop, so it only receives while the
 * activity is started.
 */
package com.jalverel.helpontour.Modules.Livestream

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setSystemUIVisibilityHidden
import com.jalverel.helpontour.Extensions.resetSystemUIVisibilityFlags
import com.jalverel.helpontour.Modules.navigation.NavigationChildFragment
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.Modules.navigation.NavigationFragmentListener
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.R
import com.jalverel.helpontour.interfaces.FragmentNavigationManager
import com.jalverel.helpontour.interfaces.ManagableFragment
import java.net.URL

class LivestreamActivity: FragmentActivity(), NavigationFragmentListener, FragmentNavigationManager {
    private val navFragment = NavigationFragment()
    /**
     * Built once with this activity; the same instance is registered in onStart and unregistered
     * in onStop.
     */
    private val broadcastReceiver = LivestreamBroadcastReceiver(this)

    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
    }

    override fun onStop() {
        super.onStop()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestream)

        // The root background comes from the livestream comments config and is parsed from a hex
        // string.
        val comments                = AppConfig.uiConfig.livestream.comments
        val backgroundColor         = comments.backgroundColor.hexToColor()
        findViewById<View>(R.id.livestream_activity).setBackgroundColor(backgroundColor)

        supportFragmentManager.beginTransaction()
                .replace(R.id.livestreamContentFragment, navFragment as Fragment)
                .commit()

        // The livestream fragment is the first child shown.
        navFragment.push(LivestreamFragment())

        // The toolbar starts hidden because the livestream child is shown first; if toolbarManager
        // is null, the call is skipped.
        navFragment.toolbarManager?.setToolbarVisible(false)
        navFragment.addListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a ManagableFragment child gets recreation or window-flag updates; any other child,
        // or no child, leaves both untouched.
        navFragment.currentChildFragment?.let {
            if (it is ManagableFragment) {
                if (it.shouldBeRecreatedOnRotation)
                    // Detaching and then attaching in one transaction rebuilds the fragment's view
                    // for the new configuration while keeping the same fragment instance.
                    supportFragmentManager.beginTransaction()
                            .detach(it as Fragment)
                            .attach(it)
                            .commit()
                updateWindowFlagsWithConfig(newConfig)
            }
        }
    }

    private fun registerBroadcastReceiver() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter("DeepLinkIntent"))
    }

    private fun updateWindowFlagsWithConfig(config: Configuration) {
        val fragment = navFragment.currentChildFragment as? ManagableFragment ?: return

        // Landscape with the flag set hides the system UI; portrait, or landscape with the flag
        // off, restores the default flags.
        if (config.orientation == ORIENTATION_LANDSCAPE
                && fragment.shouldHideStatusBarInLandscapeMode)
            window.setSystemUIVisibilityHidden()
        else
            window.resetSystemUIVisibilityFlags()
    }


    private fun createTurbolinksAdapter(): TurbolinksGlobalAdapter {
        val adapter = TurbolinksGlobalAdapter()
        // Each adapter sends turbolink taps back to openGlobalTurbolink and web links to the
        // external browser, so links inside pushed pages keep navigating within this activity.
        adapter.onOpenTurbolink = {openGlobalTurbolink(it)}
        adapter.onOpenWebLink   = {openUrlInExternalBrowser(it)}
        return adapter
    }

    /**
     * The navFragment argument is not used; the page is always pushed onto this activity's own
     * navigation fragment, with addToStack set to false.
     */
    override fun openGlobalTurbolink(url: String, navFragment: NavigationFragment?) {
        val adapter = createTurbolinksAdapter()
        val fragment = TurbolinksFragment(url, adapter)
        this.navFragment.push(fragment, addToStack = false)
    }

    override fun openUrlInExternalBrowser(url: String) {
        // Any failure, such as a malformed URL or no app to handle the intent, is swallowed by
        // runCatching, so nothing opens and no error is shown.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL(url).toURI().toString())))
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun currentChildFragmentChanged(old: NavigationChildFragment?, fragment: NavigationChildFragment?) {
        // The toolbar is shown for every child except the livestream, including when the child is
        // null.
        navFragment.toolbarManager?.setToolbarVisible(fragment !is LivestreamFragment)
        if (fragment is LivestreamFragment) {
            // Only the livestream may follow the device sensor; every other child locks the screen
            // to portrait.
            requestedOrientation = SCREEN_ORIENTATION_SENSOR
        } else {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    companion object {
        const val RESULT_PUSH_NOTIFICATION   = 2
    }
}
