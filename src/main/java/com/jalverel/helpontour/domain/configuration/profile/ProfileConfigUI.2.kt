package com.jalverel.helpontour.domain.configuration.profile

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

fun ProfileItem.toUI(
    user: UserDTO?,
    achievementPopup: PrivateProfile.AchievementPopup?
): ProfileItemUIModel {
    // Decoded up front for every item type, so a style that decodes to null throws here even for
    // types that never read it, such as SEPARATOR or MEMBER_CARD.
    val style = this.style.toString().decodeJson<ProfileItem.ItemStyle>()!!.toUI()

    // With no else branch, every ItemType needs its own case, so adding a type fails compilation
    // until it is mapped here.
    return when (type) {
        // The member card's fonts are fixed here and ignore the configured style.
        ProfileItem.ItemType.MEMBER_CARD -> ProfileItemUIModel.MemberCard(
            avatarUrl = user?.avatarUrl,
            name = user?.name,
            number = user?.number,
            memberCardStyle = ProfileMemberCardConfigUI(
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
            val itemStyle = this.style.toString().decodeJson<ProfileItem.AvatarItemStyle>()!!.toUI()

            ProfileItemUIModel.AvatarItem(
                avatarUrl = user?.avatarUrl,
                avatarStyle = itemStyle
            )
        }

        ProfileItem.ItemType.EMAIL -> ProfileItemUIModel.AttributeItem.EmailItem(
            text = "Email",
            valueText = user?.email.orEmpty(),
            textStyle = style
        )

        ProfileItem.ItemType.PASSWORD -> ProfileItemUIModel.AttributeItem.PasswordItem(
            text = "Password",
            valueText = "************",
            textStyle = style
        )

        ProfileItem.ItemType.COUNTRY -> ProfileItemUIModel.AttributeItem.CountryItem(
            text = "Country",
            valueText = user?.countryCode?.let { CountryInfo(code = it).titleWithFlag() }.orEmpty(),
            textStyle = style
        )

        ProfileItem.ItemType.PHONE_NUMBER -> ProfileItemUIModel.AttributeItem.PhoneNumberItem(
            text = "Phone number",
            valueText = user?.phoneNumber.orEmpty(),
            textStyle = style
        )

        ProfileItem.ItemType.DATE_OF_BIRTH -> ProfileItemUIModel.AttributeItem.DateOfBirthItem(
            text = "Date of birth",
            valueText = user?.dateOfBirth.orEmpty(),
            textStyle = style
        )

        ProfileItem.ItemType.ATTRIBUTE -> {
            // An ATTRIBUTE item must carry updateAttributeParams, or this throws.
            val params = updateAttributeParams!!

            ProfileItemUIModel.AttributeItem.GenericAttributeItem(
                text = params.caption,
                valueText = user?.getStringPropertyValue(params.attribute).orEmpty(),
                textStyle = style
            )
        }

        ProfileItem.ItemType.SEPARATOR -> ProfileItemUIModel.SeparatorItem


        ProfileItem.ItemType.BUTTON -> {
            // A BUTTON item must carry buttonParams, or this throws.
            val params = buttonParams!!
            val itemStyle = this.style.toString().decodeJson<ProfileItem.ButtonStyle>()!!.toUI()

            ProfileItemUIModel.ButtonItem(
                text = params.title,
                style = itemStyle,
                action = params.action
            )
        }

        ProfileItem.ItemType.ACHIEVEMENTS -> {
            val itemStyle = this.style.toString().decodeJson<ProfileItem.AchievementsStyle>()!!
            val params = achievementsParams!!

            ProfileItemUIModel.AchievementsItem(
                styleUI = itemStyle.toUI(text = params.title, achievementPopup = achievementPopup!!),
                emptyList(),
                false,
                null
            )
        }
    }
}
