/*
 * Turns each proposed visit's location into a destination with PrivateProfileTurbolinksParser and
 * calls the matching callback, passing on the parsed fields where there are any. A callback left
 * null makes its link do nothing.
 */
package com.jalverel.helpontour.Modules.turbolinks

import com.jalverel.helpontour.Data.UserRepository

/**
 * The private profile page's links: its edit, logout and copy-token links go to the callbacks
 * (PrivateProfileTurbolinksParser), every other link is routed as on any page. An unauthorized
 * answer to the page's request calls onNotAutrorizedError.
 */
class PrivateProfileAdapter(private val userRepository: UserRepository) : TurbolinksGlobalAdapter() {
    var onChangeEmail: (() -> Unit)? = null
    var onChangeUsername: (() -> Unit)? = null
    var onChangePassword: (() -> Unit)? = null
    var onChangePostalCode: (() -> Unit)? = null
    var onLogout: (() -> Unit)? = null
    var onCopyFCMToken: (() -> Unit)? = null
    var onNotAutrorizedError: (() -> Unit)? = null
    /** autoFocusDisabled, attribute, value, subtitle, inputHint, buttonTitle, title */
    var onChangeAttribute: ((Boolean, String, String?, String?, String?, String?, String?) -> Unit)? = null

    override fun requestFailedWithStatusCode(statusCode: Int) {
        // Other status codes are ignored here, and the parent adapter's handling is not called.
        if (statusCode == 401) onNotAutrorizedError?.invoke()
    }

    override fun visitProposedToLocationWithAction(location: String?, action: String?) {
        // A null location is dropped before the parent adapter sees it.
        location ?: return
        // For an attribute link, autoFocusDisabled is the inverse of multiline: a single-line
        // field gets true and a multiline field gets false.
        when (val destination = PrivateProfileTurbolinksParser(location).parse()) {
            is PrivateProfileTurbolinksParser.ChangeEmailDestination -> onChangeEmail?.invoke()
            is PrivateProfileTurbolinksParser.ChangeUsernameDestination -> onChangeUsername?.invoke()
            is PrivateProfileTurbolinksParser.ChangePasswordDestination -> onChangePassword?.invoke()
            is PrivateProfileTurbolinksParser.ChangePostalCodeDestination -> onChangePostalCode?.invoke()
            is PrivateProfileTurbolinksParser.ChangeAttributeDestination -> onChangeAttribute?.invoke(
                !destination.multiline, destination.attribute, destination.value, destination.description,
                destination.placeholder, destination.buttonCaption, destination.title
            )
            is PrivateProfileTurbolinksParser.LogoutDestination -> onLogout?.invoke()
            is PrivateProfileTurbolinksParser.CopyFCMTokenDestination -> onCopyFCMToken?.invoke()
            // Locations the parser does not recognise go to TurbolinksGlobalAdapter's routing.
            null -> super.visitProposedToLocationWithAction(location, action)
        }
    }
}
