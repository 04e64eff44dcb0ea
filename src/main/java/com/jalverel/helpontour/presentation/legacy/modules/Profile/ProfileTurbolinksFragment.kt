/*
 * Starts with an empty FragmentContainerView and, once the view exists, fills it with a
 * TurbolinksFragment for the stored user's profile URL. That fragment gets an adapter whose
 * callbacks are wired to this screen. The change actions go through the injected Navigator by
 * destination id, with argument bundles built either by changeAttribute or by the generic
 * attribute handler. Logout, and the sign-up button of the not-authorized dialog, both call
 * MainActivity.signOut.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavDirections
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.turbolinks.PrivateProfileAdapter
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.legacy.modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.presentation.legacy.modules.turbolinks.globalTurbolinksAdapter
import com.jalverel.helpontour.presentation.usecase.CopyTextToClipboardUseCaseImpl
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The signed-in user's profile as a web page (the user's profile_html_url) in the Turbolinks
 * screen: its edit links open the profile's change screens, its logout link signs out and its
 * copy-token link copies this device's push token.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileTurbolinksFragment : Hilt_ProfileTurbolinksFragment() {

    /**
     * Hilt injects this field when the fragment attaches, and the adapter callbacks read it only
     * when a link is tapped.
     */
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var localPreferencesDataSource: LocalPreferencesDataSource

    /**
     * The container gets a fixed id, so view.id in onViewCreated names this container for the
     * replace.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.profile_turbolinks_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Also after a rotation: the restored page has the app's link routing, not this screen's.
        val link = App.userRepository.user?.profileHtmlUrl ?: return
        // Using replace rather than add means a page restored into the container is swapped out,
        // so only one Turbolinks page lives there.
        childFragmentManager.beginTransaction().replace(view.id, TurbolinksFragment(link, createAdapter())).commit()
    }

    private fun createAdapter() = globalTurbolinksAdapter(PrivateProfileAdapter(App.userRepository)).apply {
        onChangeEmail = { navigate(R.id.changeEmailFragment) }
        onChangePassword = { navigate(R.id.changePasswordFragment) }
        // The value is read when the link is tapped, so the screen opens with the stored user's
        // current username or postal code, a fixed title, an OK button and an empty subtitle and
        // hint.
        onChangeUsername = { changeAttribute("username", App.userRepository.user?.username, R.string.turbolinks_username_title) }
        onChangePostalCode = { changeAttribute("postal_code", App.userRepository.user?.postalCode, R.string.turbolinks_postal_code_title) }
        // Null texts from the page become empty strings, but initialValue stays as given and may
        // be null. The first argument is ignored, and isMultiline is always false.
        onChangeAttribute = { _, attribute, value, subtitle, inputHint, buttonTitle, title ->
            navigate(R.id.changeAttributeFragment, bundleOf(
                "title" to (title ?: ""), "subtitle" to (subtitle ?: ""), "hint" to (inputHint ?: ""),
                "buttonTitle" to (buttonTitle ?: ""), "isMultiline" to false, "initialValue" to value, "attributeName" to attribute
            ))
        }
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        onLogout = { (activity as MainActivity).signOut() }
        // If no push token is stored, the fallback message string is copied instead.
        onCopyFCMToken = {
            CopyTextToClipboardUseCaseImpl(requireContext())(localPreferencesDataSource.pushNotificationToken ?: getString(R.string.turbolinks_no_push_token))
        }
        onNotAutrorizedError = {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.signup_required)
                .setNeutralButton(R.string.turbolinks_sign_up) { dialog, _ ->
                    dialog.dismiss()
                    (activity as MainActivity).signOut()
                }
                .setNegativeButton(R.string.notification_alert_cancel, null)
                .show()
        }
    }

    private fun changeAttribute(attribute: String, value: String?, title: Int) = navigate(
        R.id.changeAttributeFragment,
        bundleOf("title" to getString(title), "subtitle" to "", "hint" to "", "buttonTitle" to getString(R.string.ok),
            "isMultiline" to false, "initialValue" to value, "attributeName" to attribute)
    )

    /**
     * The destination id is passed as the NavDirections actionId, together with the bundle; the
     * bundle defaults to an empty one.
     */
    private fun navigate(destinationId: Int, arguments: Bundle = Bundle()) {
        navigator.navigate(NavigationCommand.ToDirection(object : NavDirections {
            override val actionId = destinationId
            override val arguments = arguments
        }))
    }
}
