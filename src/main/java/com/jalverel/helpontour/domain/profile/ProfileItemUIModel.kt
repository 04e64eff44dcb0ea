/*
 * Models each row a profile screen can show as one closed set of variants, most pairing display
 * data with its own configuration object. Attribute rows share a title, content and configuration
 * through an abstract base, so code can handle them together or match one kind. Because the
 * interface is sealed, a `when` over it must cover every variant.
 */
package com.jalverel.helpontour.domain.profile

import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.configuration.profile.ProfileAttributeConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileAvatarConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileButtonConfigUI
import com.jalverel.helpontour.domain.configuration.profile.ProfileMemberCardConfigUI
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementsConfigUI

/**
 * Has six direct variants (avatar, attribute, button, separator, member card, achievements), each
 * of which an exhaustive `when` has to handle.
 */
sealed interface ProfileItemUIModel {

    data class AvatarItem(
        val url: String?,
        val configUI: ProfileAvatarConfigUI,
    ) : ProfileItemUIModel

    /**
     * Each subclass overrides all three properties and passes the same values to this constructor,
     * so reading them through the base type gives the values the subclass holds.
     */
    sealed class AttributeItem(
        open val title: String,
        open val content: String,
        open val configUI: ProfileAttributeConfigUI,
    ) : ProfileItemUIModel {
        /**
         * The attribute kinds differ only by type, so two items with equal fields but different
         * kinds are not equal.
         */
        data class EmailItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)

        data class PasswordItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)

        data class CountryItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)

        data class PhoneNumberItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)

        data class DateOfBirthItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)

        data class GenericAttributeItem(
            override val title: String,
            override val content: String,
            override val configUI: ProfileAttributeConfigUI,
        ) : AttributeItem(title, content, configUI)
    }
    /**
     * The action is nullable, so a button may carry no action.
     */
    data class ButtonItem(
        val text: String,
        val configUI: ProfileButtonConfigUI,
        val action: ProfileItem.ButtonParams.Action?,
    ) : ProfileItemUIModel

    /**
     * A single stateless instance with a generated `toString`.
     */
    data object SeparatorItem : ProfileItemUIModel

    data class MemberCard(
        val avatarUrl: String?,
        val name: String?,
        val number: String?,
        val configUI: ProfileMemberCardConfigUI,
    ) : ProfileItemUIModel

    /**
     * Loading and error are separate fields beside the list, and nothing here keeps them from
     * being set together.
     */
    data class AchievementsItem(
        val achievementsConfigUI: AchievementsConfigUI,
        val achievements: List<Achievement>,
        val loading: Boolean,
        val error: String?,
    ) : ProfileItemUIModel
}
