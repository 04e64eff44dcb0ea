/*
 * Maps a profile-editing link to a typed destination, or to null when nothing applies. The link is
 * first tried against the pattern "users/:id/edit". When that matches, the id path value and the
 * "attrubute" query parameter pick a fixed edit screen or a generic text or picker editor. Only
 * when that pattern does not match are the "logout" and "copy_fcm_token" patterns tried. The
 * nested destination classes only carry the parsed values.
 */
package com.jalverel.helpontour.Modules.turbolinks

class PrivateProfileTurbolinksParser(private val link: String) {
    fun parse(): Destination? {
        val matcher = FansLinkMatcher(link)
        // A null result means the edit pattern did not match, so only then are logout and
        // FCM-token links considered; a matching edit link never falls through to them.
        val matchResult = matcher.match("users/:id/edit")
        if (matchResult != null) {
            // Both the id path value and the "attrubute" query value must be present, or the
            // method returns null.
            matchResult.pathValues["id"]?.let { userId ->
                matchResult.queryParams["attrubute"]?.let { attribute ->
                    if (attribute == "email") {
                        // toInt throws NumberFormatException for a non-numeric id; the same holds
                        // for each fixed screen below.
                        return ChangeEmailDestination(userId.toInt())
                    }
                    if (attribute == "username") {
                        return ChangeUsernameDestination(userId.toInt())
                    }
                    if (attribute == "password") {
                        return ChangePasswordDestination(userId.toInt())
                    }
                    if (attribute == "postal_code") {
                        return ChangePostalCodeDestination(userId.toInt())
                    }
                    if (attribute == "country") {
                        return ChangeCountryDestination(userId.toInt())
                    }
                    if (attribute == "avatar") {
                        return ChangeAvatarDestination(userId.toInt())
                    }
                    // A generic attribute with type "multiline" or "singleline" gives a free-text
                    // editor, so "attrubute=bio&type=multiline" gives attribute "bio" with
                    // multiline true; any missing optional parameter stays null.
                    if (listOf("multiline", "singleline").contains(matchResult.queryParams["type"])) {
                        return ChangeAttributeDestination(
                            multiline = matchResult.queryParams["type"] == "multiline",
                            attribute = attribute,
                            description = matchResult.queryParams["description"],
                            placeholder = matchResult.queryParams["placeholder"],
                            buttonCaption = matchResult.queryParams["save_button_caption"],
                            title = matchResult.queryParams["title"],
                            value = matchResult.queryParams["value"]
                        )
                    } else {
                        // Type "picker" gives an option list read from the array parameter
                        // "picker_options"; any other or missing type gives null.
                        if (matchResult.queryParams["type"] == "picker") {
                            return ChangePickerAttributeDestination(
                                attribute = attribute,
                                pickerOptions = matchResult.arrayQueryParams["picker_options"],
                                selectedPickerOption = matchResult.queryParams["selected_picker_option"],
                                title = matchResult.queryParams["title"]
                            )
                        }
                    }
                }
            }
        } else {
            matcher.match("logout")?.let {
                return LogoutDestination()
            }
            matcher.match("copy_fcm_token")?.let {
                return CopyFCMTokenDestination()
            }
        }
        // Reached for unmatched links and for matched edit links that no branch above accepted.
        return null
    }

    class ChangeEmailDestination(val id: Int) : Destination
    class ChangeUsernameDestination(val id: Int) : Destination
    class ChangePasswordDestination(val id: Int) : Destination
    class ChangePostalCodeDestination(val id: Int) : Destination
    class ChangeCountryDestination(val id: Int) : Destination
    class ChangeAvatarDestination(val id: Int) : Destination
    class ChangeAttributeDestination(val multiline: Boolean, val attribute: String, val description: String?, val placeholder: String?, val buttonCaption: String?, val title: String?, val value: String?) : Destination
    class ChangePickerAttributeDestination(val attribute: String, val pickerOptions: List<String>?, val selectedPickerOption: String?, val title: String?) : Destination
    class LogoutDestination : Destination
    class CopyFCMTokenDestination : Destination
}
