package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Updates(
    val title: String,
    @SerialName("profile-button")
    val profileButton: ProfileButton
) {
    /**
     * Both keys are required when decoding, and only the label may be null.
     */
    @Serializable
    class ProfileButton(
        val label: String?,
        @SerialName("is-hidden")
        val isHidden: Boolean
    )
}
