package com.jalverel.helpontour.UIConfigComponents

import com.jalverel.helpontour.data.configuration.models.IconConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The updates feed: its title as text or as an image (drawable name), the profile button of the
 * older toolbar, whether posts show a comments button, and the buttons on the right of the toolbar.
 */
@Serializable
class Updates(
    val title: String,
    @SerialName("profile-button")
    val profileButton: ProfileButton,
    @SerialName("image-title")
    val imageTitle: String? = null,
    @SerialName("view-comments-button-visible")
    val viewCommentsButtonVisible: Boolean = false,
    @SerialName("top-bar")
    val topBar: TopBar? = null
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

    /**
     * Right buttons of the toolbar; "type" is audio_player, profile or menu.
     */
    @Serializable
    class TopBar(
        @SerialName("right-button-items")
        val rightButtonItems: List<ButtonItem>
    ) {
        @Serializable
        class ButtonItem(
            val type: String,
            @SerialName("icon-item")
            val iconItem: IconConfig
        )
    }
}
