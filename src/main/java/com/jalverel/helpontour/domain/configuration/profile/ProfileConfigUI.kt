/*
 * Holds the profile screen's UI configuration and turns each configured profile item into the UI
 * model the screen renders. ProfileItem.toUI re-serializes the item's raw style and decodes it
 * into whichever style type its kind needs. It fills content from the optional user and reads the
 * kind-specific params. GetProfileConfigUseCaseImpl collects its results into ProfileConfigUI.
 */
package com.jalverel.helpontour.domain.configuration.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.core.extensions.decodeJson
import com.jalverel.helpontour.data.configuration.models.PrivateProfile
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.domain.configuration.profile.achievements.toUI
import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.legacy.misc.CountryInfo
import com.jalverel.helpontour.presentation.legacy.misc.Font

data class ProfileConfigUI(
    val backgroundColor: Color,
    val progressColor: Color,
    val profileItems: List<ProfileItemUIModel>
) {
    companion object {
        val defaultPreview: ProfileConfigUI = ProfileConfigUI(
            backgroundColor = Color.White,
            progressColor = Color.Black,
            profileItems = emptyList()
        )
    }
}

/**
 * The when is the return value, so every ItemType needs a branch; adding a type means adding a
 * mapping here.
 */
fun ProfileItem.toUI(
    user: UserDTO?,
    achievementPopup: PrivateProfile.AchievementPopup?
): ProfileItemUIModel {
    // Every item's style is decoded as ItemStyle before its type is checked, so if decodeJson
    // returns null the !! throws even for kinds that ignore this style.
    val style = this.style.toString().decodeJson<ProfileItem.ItemStyle>()!!.toUI()

    return when (type) {
        // Member card text styles are fixed at 30 sp for the name and 24 sp for the number, both
        // in the additional bold typeface, whatever the configured style says.
        ProfileItem.ItemType.MEMBER_CARD -> ProfileItemUIModel.MemberCard(
            avatarUrl = user?.avatarUrl,
            name = user?.name,
            number = user?.number,
            configUI = ProfileMemberCardConfigUI(
                nameStyle = TextStyle(
                    fontSize = 30.sp,
                    fontFamily = FontFamily(Font.additionalBoldTF())
                ),
                numberStyle = TextStyle(
                    fontSize = 24.sp,
                    fontFamily = FontFamily(Font.additionalBoldTF())
                )
            )
        )

        ProfileItem.ItemType.AVATAR -> {
            // Avatar items decode the same style string again, this time as AvatarItemStyle, to
            // get the placeholder color.
            val itemStyle = this.style.toString().decodeJson<ProfileItem.AvatarItemStyle>()!!.toUI()

            ProfileItemUIModel.AvatarItem(
                url = user?.avatarUrl,
                configUI = itemStyle
            )
        }

        ProfileItem.ItemType.EMAIL -> ProfileItemUIModel.AttributeItem.EmailItem(
            title = "Email",
            content = user?.email.orEmpty(),
            configUI = style
        )

        // The content is a fixed mask and never depends on the user.
        ProfileItem.ItemType.PASSWORD -> ProfileItemUIModel.AttributeItem.PasswordItem(
            title = "Password",
            content = "************",
            configUI = style
        )

        // Without a country code the content is empty; otherwise CountryInfo builds the title with
        // its flag.
        ProfileItem.ItemType.COUNTRY -> ProfileItemUIModel.AttributeItem.CountryItem(
            title = "Country",
            content = user?.countryCode?.let { CountryInfo(code = it).titleWithFlag() }.orEmpty(),
            configUI = style
        )

        ProfileItem.ItemType.PHONE_NUMBER -> ProfileItemUIModel.AttributeItem.PhoneNumberItem(
            title = "Phone number",
            content = user?.phoneNumber.orEmpty(),
            configUI = style
        )

        ProfileItem.ItemType.DATE_OF_BIRTH -> ProfileItemUIModel.AttributeItem.DateOfBirthItem(
            title = "Date of birth",
            content = user?.dateOfBirth.orEmpty(),
            configUI = style
        )

        ProfileItem.ItemType.ATTRIBUTE -> {
            // Generic attribute items must carry updateAttributeParams. The caption becomes the
            // title, and the named attribute is read from the user, giving an empty string if the
            // user or the value is missing.
            val params = updateAttributeParams!!

            ProfileItemUIModel.AttributeItem.GenericAttributeItem(
                title = params.caption,
                content = user?.getStringPropertyValue(params.attribute).orEmpty(),
                configUI = style
            )
        }

        // Separators carry no style or user data.
        ProfileItem.ItemType.SEPARATOR -> ProfileItemUIModel.SeparatorItem


        ProfileItem.ItemType.BUTTON -> {
            // Button items require buttonParams for their text and action, and their style is
            // decoded as ButtonStyle, where a null alignment becomes center.
            val params = buttonParams!!
            val itemStyle = this.style.toString().decodeJson<ProfileItem.ButtonStyle>()!!.toUI()

            ProfileItemUIModel.ButtonItem(
                text = params.title,
                configUI = itemStyle,
                action = params.action
            )
        }

        ProfileItem.ItemType.ACHIEVEMENTS -> {
            // Achievements items need both achievementsParams and a non-null popup from the
            // private profile. Their style is decoded as AchievementsStyle and mapped together
            // with the params title.
            val itemStyle = this.style.toString().decodeJson<ProfileItem.AchievementsStyle>()!!
            val params = achievementsParams!!

            // The remaining constructor arguments start as an empty list, false and null.
            ProfileItemUIModel.AchievementsItem(
                achievementsConfigUI = itemStyle.toUI(text = params.title, achievementPopup = achievementPopup!!),
                emptyList(),
                false,
                null
            )
        }
    }
}
