package com.jalverel.helpontour.domain.user

import com.jalverel.helpontour.data.models.UserDTO

/**
 * The user's editable profile; null fields are left as they are on the server.
 */
data class User(
    val id: Int,
    val name: String? = null,
    val number: String? = null,
    val countryCode: String? = null,
    val phoneNumber: String? = null,
    val phoneNumberCountryCode: String? = null,
    val dateOfBirth: String? = null
)

fun User.toDTO(): UserDTO = UserDTO(
    id = id,
    name = name,
    number = number,
    countryCode = countryCode,
    phoneNumber = phoneNumber,
    phoneNumberCountryCode = phoneNumberCountryCode,
    dateOfBirth = dateOfBirth
)
