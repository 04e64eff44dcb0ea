/*
 * Holds the sign-in screen settings: title label, logo visibility, and the sign-up and
 * reset-password buttons.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is absent.
 */
@Serializable
class Signin(
    val title: LabelParams,
    @SerialName("logo-visible")
    val isLogoVisible: Boolean,
    @SerialName("signup-button")
    val signUpButton: TextButton,
    @SerialName("reset-password-button")
    val resetPasswordButton: TextButton
)
