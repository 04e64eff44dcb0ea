/*
 * Lists every destination that a tap on the native profile can lead to. Data objects cover fixed
 * destinations; data classes carry the texts or values that the target screen shows or edits.
 * Because the class is sealed, a when over it can be exhaustive without an else branch, so adding
 * a subclass forces every such when to handle it.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

/**
 * Where a tap on the native profile leads; ProfileFragmentLegacy carries each one out.
 */
sealed class ProfileNavigation {
    data object ChangeAvatar : ProfileNavigation()
    data object ChangePassword : ProfileNavigation()
    data object ChangeEmail : ProfileNavigation()
    data object ChangeCountry : ProfileNavigation()
    data object OpenPublicProfile : ProfileNavigation()
    data object OpenLivechat : ProfileNavigation()
    data object CopyPushToken : ProfileNavigation()
    data object Logout : ProfileNavigation()
    data object DeleteAccount : ProfileNavigation()
    data object OpenDateOfBirth : ProfileNavigation()
    /**
     * Only isMultiline and attribute are required; each text may be null.
     */
    data class ChangeAttribute(
        val isMultiline: Boolean,
        val attribute: String,
        val value: String?,
        val description: String?,
        val placeholder: String?,
        val buttonCaption: String?,
        val title: String?,
    ) : ProfileNavigation()
    data class ChangePhone(
        val title: String?,
        val description: String?,
        val placeholder: String?,
        val buttonCaption: String?,
        val phoneNumber: String?,
        val phoneNumberCountryCode: String?,
    ) : ProfileNavigation()
    data class OpenWebLink(val link: String) : ProfileNavigation()
    data class Loyalty(val formattedValue: String?) : ProfileNavigation()
}
