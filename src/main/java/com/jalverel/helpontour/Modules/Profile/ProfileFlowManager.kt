/*
 * Builds and drives the private profile navigation stack. On construction it uses app config to
 * pick either a native profile screen or a web-backed Turbolinks screen with a
 * PrivateProfileAdapter, and pushes it as the root of one NavigationFragment. Actions from either
 * screen, such as editing email, username, password, postal code or other attributes, come back
 * here and become a push onto that same stack or a call on MainActivity. Country, avatar and
 * picker edits get a callback that asks the adapter to force-reload the page. The manager also
 * listens for stack changes so that it can put a close button on the root screen, which calls
 * onClose.
 */
package com.jalverel.helpontour.Modules.Profile

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.CloseButton
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.R
import com.jalverel.helpontour.API.ApiUnauthorizedError
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute.ChangeAttributeFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail.ChangeEmailFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangePassword.ChangePasswordFragment
import com.jalverel.helpontour.Modules.navigation.NavigationChildFragment
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.Modules.navigation.NavigationFragmentListener
import com.jalverel.helpontour.Modules.turbolinks.PrivateProfileAdapter
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.main_activity.copyFCMToken

class ProfileFlowManager(
    private val userRepository: UserRepository,
    private val mainActivity: MainActivity,
) : NavigationFragmentListener {
    /**
     * The one stack that every screen in this flow is pushed onto; rootFragment exposes it so a
     * host can display the whole flow.
     */
    private val navFragment = NavigationFragment()
    val rootFragment: Fragment get() = navFragment

    /**
     * Defaults to a no-op, so tapping the close button does nothing until the owner assigns a
     * handler.
     */
    var onClose: () -> Unit = { }

    init {
        if (AppConfig.uiConfig.privateProfile.isNative) {
            val profileFragment = ProfileFragment().apply {
                onChangeEmail = { this@ProfileFlowManager.onChangeEmail() }
                onChangePassword = { this@ProfileFlowManager.onChangePassword() }
                onLogout = { this@ProfileFlowManager.onLogout() }
                onCopyFCMToken = { this@ProfileFlowManager.onCopyFCMToken() }
                onOpenWebLink = { link -> this@ProfileFlowManager.onOpenWebLink(link) }
                onChangeUsername = { this@ProfileFlowManager.onChangeUsername() }
            }
            navFragment.push(profileFragment)
        }
        else {
            // If there is no user or no profileHtmlUrl, nothing is pushed and the stack starts
            // empty.
            userRepository.user?.profileHtmlUrl?.let { initialUrl ->
                val profileAdapter = createPrivateProfileAdapter(userRepository)
                val profileFragment = TurbolinksFragment(initialUrl, profileAdapter)

                navFragment.push(profileFragment)
            }
        }
        // Registering makes currentChildFragmentChanged run on stack changes, which is the only
        // place the close button is installed.
        navFragment.addListener(this)
    }

    /**
     * Connects each web-page action to a handler here. Several handlers reuse the same private
     * methods as the native screen, so both paths open identical edit screens.
     */
    private fun createPrivateProfileAdapter(userRepository: UserRepository): PrivateProfileAdapter {
        val profileAdapter = PrivateProfileAdapter(userRepository)
        profileAdapter.onChangeEmail = { onChangeEmail() }
        profileAdapter.onChangeUsername = { onChangeUsername() }
        profileAdapter.onChangePassword = { onChangePassword() }
        // Postal code editing is wired only here; the native ProfileFragment is given no such
        // callback.
        profileAdapter.onChangePostalCode = this::onChangePostalCode
        profileAdapter.onChangeCountry = {
            openChangeCountryScreen(mainActivity) { profileAdapter.forceReload?.invoke() }
        }
        profileAdapter.onChangeAvatar = {
            openChangeAvatarScreen(mainActivity) { profileAdapter.forceReload?.invoke() }
        }
        profileAdapter.onLogout = { onLogout() }
        profileAdapter.onCopyFCMToken = { onCopyFCMToken() }
        // The title arrives as the last argument
        profileAdapter.onChangeAttribute = { autoFocusDisabled, attribute, value, subtitle, inputHint, buttonTitle, title ->
            val screenConfig = UpdateUserFieldScreenConfig(
                autoFocusDisabled = autoFocusDisabled,
                value = value,
                title = title ?: "",
                subtitle = subtitle ?: "",
                inputHint = inputHint ?: "",
                buttonTitle =  buttonTitle ?: ""
            )
            val changeAttributeFragment = ChangeAttributeFragment(attribute, screenConfig)
            navFragment.push(changeAttributeFragment)
        }
        // Reload the profile page once a value has been picked
        profileAdapter.onChangePickerAttribute = { attribute, options, currentValue, _ ->
            openPickerScreen(mainActivity, attribute, options, currentValue) {
                // forceReload is nullable, so the reload is silently skipped when the adapter has
                // none set.
                profileAdapter.forceReload?.invoke()
            }
        }
        // Passing navFragment lets the global Turbolinks page open inside this profile stack.
        profileAdapter.onOpenTurbolink = { mainActivity.openGlobalTurbolink(it, navFragment) }
        profileAdapter.onOpenWebLink = { link -> this@ProfileFlowManager.onOpenWebLink(link) }
        // On an unauthorized API error, a dialog offers "Sign Up", which signs the user out, or
        // "Cancel", whose null listener only closes the dialog.
        profileAdapter.onNotAutrorizedError = {
            AlertDialog.Builder(mainActivity)
                .setMessage(ApiUnauthorizedError().description)
                .setNeutralButton("Sign Up", object: DialogInterface.OnClickListener {
                    // The dialog is dismissed before onLogout so it does not stay on screen while
                    // signOut changes the activity's state.
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        onLogout()
                    }
                })
                .setNegativeButton("Cancel", null)
                .show()
        }
        return profileAdapter
    }

    /**
     * Email and password screens build their own UI, so unlike the attribute edits they need no
     * screen config.
     */
    private  fun onChangeEmail(){
        navFragment.push(ChangeEmailFragment())
    }

    private fun onChangeUsername() {
        // Fixed texts come from string resources. value is null when there is no user, so the
        // field starts empty.
        val screenConfig = UpdateUserFieldScreenConfig(
            autoFocusDisabled = false,
            value = userRepository.user?.username,
            title = App.context.getString(R.string.profile_change_username_title),
            subtitle = App.context.getString(R.string.profile_change_username_subtitle),
            inputHint = App.context.getString(R.string.profile_change_username_input_hint),
            buttonTitle = App.context.getString(R.string.profile_change_username_submit_button)
        )
        // Same generic attribute screen as the web flow, keyed by the literal field name.
        val changeAttributeFragment = ChangeAttributeFragment("username", screenConfig)
        navFragment.push(changeAttributeFragment)
    }
    private fun onChangePassword(){
        navFragment.push(ChangePasswordFragment())
    }

    /**
     * Mirrors onChangeUsername, but with postal code texts, the current postal code and the
     * "postal_code" key.
     */
    private fun onChangePostalCode() {
        val screenConfig = UpdateUserFieldScreenConfig(
            autoFocusDisabled = false,
            value = userRepository.user?.postalCode,
            title = App.context.getString(R.string.profile_change_postal_code_title),
            subtitle = App.context.getString(R.string.profile_change_postal_code_subtitle),
            inputHint = App.context.getString(R.string.profile_change_postal_code_input_hint),
            buttonTitle = App.context.getString(R.string.profile_change_postal_code_submit_button)
        )
        val changeAttributeFragment = ChangeAttributeFragment("postal_code", screenConfig)
        navFragment.push(changeAttributeFragment)
    }

    /**
     * Also reached from the unauthorized-error dialog, not just the logout buttons.
     */
    private fun onLogout() {
        mainActivity.signOut()
    }

    private fun onCopyFCMToken() {
        copyFCMToken(mainActivity)
    }

    private fun onOpenWebLink(link: String) {
        mainActivity.openBrowser(link)
    }

    /**
     * Only the root screen gets the close button; deeper screens keep their toolbar's own left
     * icon. A new CloseButton is created each time the root becomes current again, and nothing is
     * shown if toolbarManager is null.
     */
    override fun currentChildFragmentChanged(old: NavigationChildFragment?, fragment: NavigationChildFragment?) {
        if (fragment == navFragment.rootFragment) {
            val closeButton = CloseButton(mainActivity)
            navFragment.toolbarManager?.setLeftIcon(closeButton) { onClose() }
        }
    }
}
