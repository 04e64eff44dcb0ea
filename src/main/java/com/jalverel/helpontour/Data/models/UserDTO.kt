/*
 * Defines the user profile as exchanged with the server, with each property bound by Gson to a
 * snake_case JSON key. Only id is required. Every other field is nullable and defaults to null, so
 * partial payloads still decode. getStringPropertyValue turns the whole object back into a Gson
 * JSON tree and reads one key, so lookups use the JSON key rather than the Kotlin property name.
 */
package com.jalverel.helpontour.data.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The JSON key first_name maps to the property name, and number and phone_number are separate
 * fields. dateOfBirth stays an unparsed string.
 */
data class UserDTO(
        @SerializedName("id")
        val id: Int,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("country_code")
        var countryCode: String? = null,
        @SerializedName("postal_code")
        var postalCode: String? = null,
        @SerializedName("first_name")
        var name: String? = null,
        @SerializedName("number")
        var number: String? = null,
        @SerializedName("avatar_url")
        var avatarUrl: String? = null,
        @SerializedName("subscriber")
        var subscriber: Boolean? = null,
        @SerializedName("can_use_test_mode")
        var canUseTestMode: Boolean? = null,
        @SerializedName("profile_html_url")
        var profileHtmlUrl: String? = null,
        @SerializedName("email_verified")
        var isEmailVerified: Boolean? = null,
        @SerializedName("phone_number")
        var phoneNumber: String? = null,
        @SerializedName("phone_number_country_code")
        var phoneNumberCountryCode: String? = null,
        @SerializedName("date_of_birth")
        var dateOfBirth: String? = null,
        @SerializedName("public_profile_html_url")
        var publicProfileUrl: String? = null

) {
    /**
     * The value of a profile attribute by its JSON key (e.g. "postal_code"), as text; null when the
     * user has none.
     */
    fun getStringPropertyValue(attribute: String): String? =
        Gson().toJsonTree(this).asJsonObject.get(attribute)?.takeUnless { it.isJsonNull }?.asString
}
