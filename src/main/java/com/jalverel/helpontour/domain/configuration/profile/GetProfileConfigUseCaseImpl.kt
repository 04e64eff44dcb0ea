/*
 * Builds the profile screen's configuration from three sources: the stored artist configuration,
 * the sign-in state and the stored user. It reads the private profile section and picks one of its
 * two native item lists. It removes achievements items unless their feature flag is on. It then
 * maps each remaining item through ProfileItem.toUI, passing the user and the achievement popup.
 * Both screen colors come from the artist's primary background hex.
 */
package com.jalverel.helpontour.domain.configuration.profile

import com.jalverel.helpontour.core.extensions.hexToOppositeBlackOrWhiteColor
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.domain.sign.IsUserSignedInUseCase
import com.jalverel.helpontour.domain.user.UserRepository
import javax.inject.Inject

class GetProfileConfigUseCaseImpl @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val isUserSignedInUseCase: IsUserSignedInUseCase,
    private val userRepository: UserRepository,
    private val featureFlagsProvider: FeatureFlagsProvider
) : GetProfileConfigUseCase {
    override fun invoke(): ProfileConfigUI {
        val artistConfiguration = configurationRepository.getArtistConfiguration()
        val privateProfileConfiguration = artistConfiguration.privateProfile
        // Signed-in users get nativeProfileItems and everyone else gets the anonymous list; the
        // filter and mapping below apply to whichever list is chosen.
        val profileItems = (if (isUserSignedInUseCase.invoke()) {
            privateProfileConfiguration.nativeProfileItems
        } else {
            privateProfileConfiguration.anonymousNativeProfileItems
        })
            .filter {
                // Achievements are only shown when the feature flag is enabled
                when (it.type) {
                    ProfileItem.ItemType.ACHIEVEMENTS ->
                        featureFlagsProvider.get(FeatureFlag.Boolean.ShowProfileAchievements)
                    else -> true
                }
            }
        val achievementPopup = privateProfileConfiguration.achievementPopup
        // toUI takes a nullable user and then leaves user-based fields null or empty.
        val currentUser = userRepository.getStoredUser()
        return ProfileConfigUI(
            backgroundColor = artistConfiguration.primaryBgColor.toColorComposable(),
            progressColor = artistConfiguration.primaryBgColor.hexToOppositeBlackOrWhiteColor(),
            profileItems = profileItems.map { it.toUI(currentUser, achievementPopup) }
        )
    }
}
