/*
 * Routes the user through sign-up and sign-in on launch and hands off to MainActivity when done. A
 * signed-in user goes straight on. Anyone else sees the welcome page (when enabled and not yet
 * passed), then sign-up, sign-in, and optionally email verification, each placed in
 * android.R.id.content. Push-notification extras, taken from the launch intent or from foreground
 * "DeepLinkIntent" broadcasts, are kept in pushNotificationExtras. The shared onFinish, where
 * every flow ends, forwards them as string extras to MainActivity. The receiver is registered in
 * onStart and removed in onStop, so broadcasts are handled only while the screen is visible.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Data.WelcomPageRepository
import com.jalverel.helpontour.Misc.showNotificationAlert
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.modules.Browser.ModalWebBrowserFragment
import com.jalverel.helpontour.presentation.legacy.modules.verification.EmailVerificationFragment
import com.jalverel.helpontour.presentation.features.main.MainActivity

class LoginActivity : AppCompatActivity() {

    private var pushNotificationExtras: Bundle? = null
    /**
     * welcomePagePassed is stored in this repository, so once set it makes later launches skip the
     * welcome page.
     */
    private var welcomePageRepository: WelcomPageRepository = App.welcomePageRepository
    // The last configuration received; onCreate asks for a fresh one.
    private val appConfiguration: AppConfiguration?
        get() = App.appConfigurationRepository.getAppConfiguration()

    companion object {
        // MainActivity restarts the app through the launcher until this screen has started.
        var hasBeenInitialized = false
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contextx: Context?, intent: Intent?) {
            // Broadcasts with no extras are ignored.
            intent?.extras?.also { extras ->
                handleForegroundPushNotification(extras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so it is in place before any view is
        // inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Set before the signed-in check, so it is true even when the screen finishes at once.
        hasBeenInitialized = true
        App.updateAppConfigurationService.update()
        // A signed-in user skips every fragment; the launch extras are kept so onFinish can pass
        // them on to MainActivity.
        if (App.credentialsStore.isSignedIn()) {
            pushNotificationExtras = intent.extras
            onFinish()
            return
        }
        // Example: displayWelcomePage true and welcomePagePassed false gives the welcome page. If
        // either condition fails, sign-up is shown directly.
        when (AppConfig.uiConfig.displayWelcomePage && !welcomePageRepository.welcomePagePassed) {
            true -> showWelcomePage()
            false -> showSignUpScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()

        // Only non-null extras overwrite the stored bundle, so a bundle saved from a notification
        // alert is not cleared by an intent without extras.
        if (intent.extras != null) {
            pushNotificationExtras = intent.extras
        }
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    private fun registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, IntentFilter("DeepLinkIntent")
        )
    }

    private fun handleForegroundPushNotification(bundle: Bundle) {
        // The bundle is stored only when the alert's callback runs; the next onFinish then carries
        // it to MainActivity.
        showNotificationAlert(this, bundle) {
            pushNotificationExtras = bundle
        }
    }

    private fun showWelcomePage() {
        val welcomePageFragment = WelcomePageFragment()
        
        supportFragmentManager.beginTransaction().replace(android.R.id.content, welcomePageFragment).commit()
        // commit only schedules the transaction, so the callback is set before the fragment can
        // call it.
        welcomePageFragment.onFinish = fun() {
            // Marked as passed before moving on, so the welcome page is not shown again.
            welcomePageRepository.welcomePagePassed = true
            val signUpFragment = createSignUpFragment()
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, signUpFragment).commit()
        }
    }

    private fun createSignUpFragment(): SignUpFragment {
        val signUpFragment = SignUpFragment()
        signUpFragment.onSignIn = {
            openSignIn()
        }
        // Verification opens only when the configuration flag is true; a null configuration or
        // false goes straight to MainActivity.
        signUpFragment.onFinish = {
            when (appConfiguration?.enableEmailVerificationAfterSignup) {
                true -> openEmailVerification()
                else -> onFinish()
            }
        }
        return signUpFragment
    }

    private fun showSignUpScreen() {
        val signUpFragment = createSignUpFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, signUpFragment).commit()
    }

    private fun openSignIn() {
        val signInFragment = SignInFragment()
        // Added to the back stack, so Back or onSignUp pops back to the sign-up screen instead of
        // closing the activity.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(android.R.id.content, signInFragment)
            .addToBackStack("SignInFragment").commit()
        signInFragment.onSignUp = fun() {
            supportFragmentManager.popBackStack()
        }
        signInFragment.onFinish = fun() {
            onFinish()
        }
        signInFragment.onForgotPassword = fun() {
            showResetPasswordScreen()
        }
    }

    private fun openEmailVerification() {
        val navigationFragment = NavigationFragment()
        // Pops every back-stack entry immediately, so the sign-in screen is gone and Back cannot
        // return to it from verification.
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(android.R.id.content, navigationFragment).commit()
        val emailVerificationFragment = EmailVerificationFragment(false, true)
        emailVerificationFragment.setOnSkip {
            onFinish()
        }
        emailVerificationFragment.setOnFinish {
            onFinish()
        }
        // The verification screen is pushed inside the navigation fragment. Both skip and finish
        // lead to MainActivity.
        navigationFragment.push(emailVerificationFragment)
    }

    private fun showResetPasswordScreen() {
        val modalDialogFragment = ModalDialogFragment()
        val modalWebBrowser = ModalWebBrowserFragment()
        val title = getString(R.string.reset_password_title)
        // The reset-password page is loaded in a web browser fragment shown inside a modal dialog.
        // Closing the browser dismisses the dialog.
        modalWebBrowser.setup(AppConfig.resetPasswordUrl, title)
        modalDialogFragment.setContentFragment(modalWebBrowser)
        modalWebBrowser.setOnClose {
            modalDialogFragment.dismiss()
        }
        modalDialogFragment.show(supportFragmentManager.beginTransaction(), "ModalWebBrowserFragment_$title")
    }

    private fun onFinish() {
        // This is the common exit of every flow. finish() removes this screen, so Back from
        // MainActivity does not return to login.
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        pushNotificationExtras?.also { notificationExtras ->
            addExtrasFromBundle(mainActivityIntent, notificationExtras)
        }
        startActivity(mainActivityIntent)
        finish()
    }

    // Copies only the string values of the bundle into the intent
    private fun addExtrasFromBundle(intent: Intent, bundle: Bundle) {
        // Example: a bundle {"id": "42", "count": 3} copies only "id", because getString returns
        // null for the integer value.
        bundle.keySet().forEach { key ->
            bundle.getString(key)?.apply {
                intent.putExtra(key, this)
            }
        }
    }
}
