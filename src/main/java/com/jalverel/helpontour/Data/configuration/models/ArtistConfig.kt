package com.jalverel.helpontour.data.configuration.models

import com.jalverel.helpontour.App
import com.jalverel.helpontour.UIConfigComponents.PrimaryButton
import com.jalverel.helpontour.UIConfigComponents.Updates
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The artist's configuration, read from the same "config.json" asset as the older UIConfig; keys
 * this class does not declare are skipped.
 */
@Serializable
class ArtistConfig(
    @SerialName("support-email") val supportEmail: String,
    val join: JoinAndShopWeb,
    @SerialName("primary-button") val primaryButton: PrimaryButton,
    @SerialName("primary-bg-color") val primaryBgColor: String,
    @SerialName("primary-text-color") val primaryTextColor: String,
    @SerialName("icon-color") val iconColor: String,
    @SerialName("navigation-title") val navigationTitle: NavigationTitle,
    @SerialName("private-profile") val privateProfile: PrivateProfile,
    val tabbar: Tabbar,
    val updates: Updates,
    @SerialName("community-board") val communityBoard: CommunityBoard,
    @SerialName("new-post-screen") val newPostScreen: NewPostScreen,
    @SerialName("comments-screen") val commentsScreen: CommentsScreen
) {
    companion object {
        /**
         * Read on first use through App.context, which must be set by then.
         */
        val shared: ArtistConfig by lazy {
            Json { ignoreUnknownKeys = true }.decodeFromString(
                serializer(),
                App.context.assets.open("config.json").use { it.readBytes() }.toString(Charsets.UTF_8)
            )
        }
    }
}

/**
 * A web page of the artist (the membership sign-up or the shop).
 */
@Serializable
class JoinAndShopWeb(
    val url: String
)

/**
 * Toolbar title styles: one line, or two lines (subtitle above title).
 */
@Serializable
class NavigationTitle(
    @SerialName("one-line") val oneLine: OneLine,
    @SerialName("two-lines") val twoLines: TwoLines
) {
    @Serializable
    class OneLine(
        val title: LabelParams
    )

    @Serializable
    class TwoLines(
        val lines: Lines
    ) {
        @Serializable
        class Lines(
            @SerialName("first-line") val firstLine: LabelParams,
            @SerialName("second-line") val secondLine: LabelParams
        )
    }
}

/**
 * The community board feed: its title as text or as an image (drawable name), and the style of
 * its toolbar title.
 */
@Serializable
class CommunityBoard(
    val title: String,
    @SerialName("image-title") val imageTitle: String? = null,
    @SerialName("navbar-title") val navbarTitle: LabelParams
)

@Serializable
class NewPostScreen(
    @SerialName("confirm-post-button") val confirmPostButton: ConfirmPostButton
) {
    @Serializable
    class ConfirmPostButton(
        val title: LabelParams,
        @SerialName("background-color") val backgroundColor: String
    )
}
