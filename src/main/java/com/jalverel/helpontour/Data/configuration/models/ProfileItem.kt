/*
 * Describes the rows of the native profile screen as configuration read with
 * kotlinx.serialization. Each row names its type and carries a raw JSON style plus optional params
 * blocks (attribute, button, achievements), each of which defaults to null when absent from the
 * JSON. The style object is decoded separately into ItemStyle, AvatarItemStyle, ButtonStyle or
 * AchievementsStyle. Keeping it as raw JSON lets rows of every type share this one class. Enum
 * values are matched by their hyphenated SerialName. A string that matches none of them has no
 * constant to map to, so by default decoding throws.
 */
package com.jalverel.helpontour.data.configuration.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One row of the native profile screen. Its style is kept as raw JSON, because its shape depends
 * on the type: ItemStyle for attribute rows, AvatarItemStyle, ButtonStyle or AchievementsStyle.
 */
@Serializable
class ProfileItem(
    val type: ItemType,
    val style: JsonObject = JsonObject(emptyMap()),
    @SerialName("update-attribute-params") val updateAttributeParams: UpdateAttributeParams? = null,
    @SerialName("button-params") val buttonParams: ButtonParams? = null,
    @SerialName("achievements-params") val achievementsParams: AchievementsParams? = null
) {
    /**
     * Row kinds, matched by SerialName: for example "phone-number" decodes to PHONE_NUMBER and
     * "member-card" to MEMBER_CARD.
     */
    @Serializable
    enum class ItemType {
        @SerialName("member-card") MEMBER_CARD,
        @SerialName("avatar") AVATAR,
        @SerialName("email") EMAIL,
        @SerialName("password") PASSWORD,
        @SerialName("country") COUNTRY,
        @SerialName("phone-number") PHONE_NUMBER,
        @SerialName("date-of-birth") DATE_OF_BIRTH,
        @SerialName("attribute") ATTRIBUTE,
        @SerialName("separator") SEPARATOR,
        @SerialName("button") BUTTON,
        @SerialName("achievements") ACHIEVEMENTS
    }

    /**
     * A user attribute shown under "caption" and edited on a screen described by
     * editScreenParams.
     */
    @Serializable
    class UpdateAttributeParams(
        val caption: String,
        val attribute: String,
        @SerialName("edit-screen-params") val editScreenParams: EditScreenParams
    ) {
        /**
         * Settings of the edit screen: whether its input is single-line, the text shown above the
         * input, the placeholder and the caption of the save button.
         */
        @Serializable
        class EditScreenParams(
            @SerialName("is-input-type-single-line") val isInputTypeSingleLine: Boolean,
            val description: String,
            val placeholder: String,
            @SerialName("save-button-caption") val saveButtonCaption: String
        )
    }

    /**
     * A button row; OPEN_LINK buttons open "url".
     */
    @Serializable
    class ButtonParams(
        val title: String,
        val url: String? = null,
        val action: Action? = null
    ) {
        /**
         * What a button row does. It is null when the JSON has no "action", because the field
         * defaults to null.
         */
        @Serializable
        enum class Action {
            @SerialName("open-public-profile") OPEN_PUBLIC_PROFILE,
            @SerialName("log-out") LOG_OUT,
            @SerialName("show-live-chat") SHOW_LIVE_CHAT,
            @SerialName("delete-account") DELETE_ACCOUNT,
            @SerialName("open-link") OPEN_LINK
        }
    }

    /**
     * Params of an achievements row; only its title is configured.
     */
    @Serializable
    class AchievementsParams(
        val title: String
    )

    /**
     * Style of attribute rows: label styles for the title and the caption, and a hex background
     * colour.
     */
    @Serializable
    class ItemStyle(
        @SerialName("title-label") val titleLabel: LabelParams,
        @SerialName("caption-label") val captionLabel: LabelParams,
        @SerialName("background-color") val backgroundColor: String
    )

    /**
     * Style of the avatar row; only the placeholder colour can be configured.
     */
    @Serializable
    class AvatarItemStyle(
        @SerialName("placeholder-color") val placeholderColor: String
    )

    /**
     * Height in dp; a missing alignment means centred.
     */
    @Serializable
    class ButtonStyle(
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("title-label") val titleLabel: LabelParams,
        val height: Int,
        @SerialName("text-alignment") val textAlignment: TextAlignment? = null
    ) {
        /**
         * Decoded from "center" or "left" only; no right alignment is defined.
         */
        @Serializable
        enum class TextAlignment {
            @SerialName("center") CENTER,
            @SerialName("left") LEFT
        }
    }

    /**
     * Style of the achievements row: hex colours for the background, the click effect and the
     * progress indicator, plus label styles for the title and for an error message.
     */
    @Serializable
    class AchievementsStyle(
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("click-effect-color") val clickEffectColor: String,
        @SerialName("title-label") val titleLabel: LabelParams,
        @SerialName("error-label") val errorLabel: LabelParams,
        @SerialName("progress-color") val progressColor: String
    )
}
