package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.phone

import android.os.Bundle

/**
 * What the phone screen shows and starts with; the navigation arguments carry each value under
 * its own name.
 */
data class ChangePhoneFragmentArguments(
    val title: String?,
    val description: String?,
    val placeholder: String?,
    val buttonCaption: String?,
    val phoneNumber: String?,
    val phoneNumberCountryCode: String?,
) {
    companion object {
        fun fromBundle(bundle: Bundle) = ChangePhoneFragmentArguments(
            bundle.getString("title"),
            bundle.getString("description"),
            bundle.getString("placeholder"),
            bundle.getString("buttonCaption"),
            bundle.getString("phoneNumber"),
            bundle.getString("phoneNumberCountryCode"),
        )
    }
}
