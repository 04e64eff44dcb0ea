/*
 * Describes the app's UI and behaviour settings as one JSON object, and builds them either from
 * the bundled config.json asset or from a supplied string. kotlinx.serialization maps each
 * kebab-case key to a property through @SerialName, and nested objects to the UIConfigComponents
 * types. Both loaders use the same lenient Json settings, so extra keys are skipped but a missing
 * required key fails the whole decode. The subscription method is kept as a raw string and wrapped
 * in SubscriptionMethod only when it is read.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.UIConfigComponents.CentralButton
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen
import com.jalverel.helpontour.UIConfigComponents.CommunityBoard
import com.jalverel.helpontour.UIConfigComponents.EmailVerification
import com.jalverel.helpontour.UIConfigComponents.EmptyScreen
import com.jalverel.helpontour.UIConfigComponents.Event
import com.jalverel.helpontour.UIConfigComponents.FeedParams
import com.jalverel.helpontour.UIConfigComponents.Font
import com.jalverel.helpontour.UIConfigComponents.InputView
import com.jalverel.helpontour.UIConfigComponents.JoinAndShopNative
import com.jalverel.helpontour.UIConfigComponents.JoinAndShopWeb
import com.jalverel.helpontour.UIConfigComponents.Livestream
import com.jalverel.helpontour.UIConfigComponents.Menu
import com.jalverel.helpontour.UIConfigComponents.NavigationTitle
import com.jalverel.helpontour.UIConfigComponents.NewPostScreen
import com.jalverel.helpontour.UIConfigComponents.NotificationCenter
import com.jalverel.helpontour.UIConfigComponents.PickerScreen
import com.jalverel.helpontour.UIConfigComponents.PrimaryButton
import com.jalverel.helpontour.UIConfigComponents.PrivateProfile
import com.jalverel.helpontour.UIConfigComponents.ProfileUpdateAttributeScreen
import com.jalverel.helpontour.UIConfigComponents.Signin
import com.jalverel.helpontour.UIConfigComponents.Signup
import com.jalverel.helpontour.UIConfigComponents.Tabbar
import com.jalverel.helpontour.UIConfigComponents.Tour
import com.jalverel.helpontour.UIConfigComponents.UnlockExclusives
import com.jalverel.helpontour.UIConfigComponents.Updates
import com.jalverel.helpontour.UIConfigComponents.WebTour
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class UIConfig(
    @SerialName("base-url")                 val baseUrl: String,
    @SerialName("support-email")            val supportEmail: String,
    val shop: JoinAndShopWeb,
    val join: JoinAndShopWeb,

    @SerialName("reset-password-url")       val resetPasswordUrl: String,
    @SerialName("display-welcome-page")     val displayWelcomePage: Boolean,
    @SerialName("ar-available-only-for-members")        val arAvailableOnlyForMembers: Boolean,
    val fonts: Map<String, Font>,
    @SerialName("primary-button")           val primaryButton: PrimaryButton,
    @SerialName("primary-bg-color")         val primaryBgColor: String,
    @SerialName("primary-text-color")       val primaryTextColor: String,
    @SerialName("icon-color")               val iconColor: String,
    @SerialName("central-button")           val centralButton: CentralButton,

    @SerialName("navigation-title")         val navigationTitle: NavigationTitle,
    val event: Event,
    @SerialName("profile-update-attribute-screen")      val profileUpdatettributeScreen: ProfileUpdateAttributeScreen,
    @SerialName("input-view")               val inputView: InputView,
    @SerialName("private-profile")          val privateProfile: PrivateProfile,
    @SerialName("unlock-exclusives")        val unlockExclusives: UnlockExclusives,
    val tabbar: Tabbar,

    val signup: Signup,
    val signin: Signin,
    val tour: Tour,
    @SerialName("web-tour")                 val webTour: WebTour? = null,
    val updates: Updates,

    @SerialName("community-board")          val communityBoard: CommunityBoard,
    @SerialName("feed-params")              val feedParams: FeedParams,
    @SerialName("join-and-shop-native")     val joinAndShopNative: JoinAndShopNative,
    val menu: Menu? = null,
    @SerialName("empty-screen")             val emptyScreen: EmptyScreen,
    @SerialName("picker-screen")            val pickerScreen: PickerScreen,
    @SerialName("notification-center")      val notificationCenter: NotificationCenter,
    @SerialName("community-board-chat")     val communityBoardChat: CommentsScreen,
    val livestream: Livestream,
    @SerialName("new-post-screen")          val newPostScreen: NewPostScreen,
    @SerialName("email-verification")          val emailVerification: EmailVerification,

    @SerialName("subscription-method") private val _subscriptionMethod: String
) {

    // Both factories return a fully populated instance or throw; neither catches errors nor
    // returns null.
    companion object {
        /**
         * Reads the whole asset into memory, and use closes the stream even if reading fails. The
         * bytes are decoded as UTF-8 before parsing. App.context must already be set. A missing
         * asset fails in open, and malformed or incomplete JSON fails in decodeFromString.
         */
        fun loadFromFile(): UIConfig {
            return Json { ignoreUnknownKeys = true }.decodeFromString(UIConfig.serializer(), App.context.assets.open("config.json").use { it.readBytes() }.toString(Charsets.UTF_8))
        }

        /**
         * Same rules as loadFromFile, for config text obtained elsewhere. ignoreUnknownKeys lets
         * the input carry keys this class does not declare.
         */
        fun loadFromJsonString(content: String): UIConfig {
            // Builds a new Json configuration on every call, just as loadFromFile does. Decoding
            // errors reach the caller unchanged.
            return Json { ignoreUnknownKeys = true }.decodeFromString(UIConfig.serializer(), content)
        }
    }

    // Builds a new SubscriptionMethod from the stored string on every read instead of caching one.
    // The raw _subscriptionMethod stays private, so callers only see the wrapped form.
    val subscriptionMethod: SubscriptionMethod
        get() = SubscriptionMethod(_subscriptionMethod)
}
