package com.jalverel.helpontour.domain.configuration

import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import javax.inject.Inject

/**
 * Whether the loyalty program (balance, rewards) is shown: the ShowLoyalty feature flag.
 */
class EnableLoyaltyProgramUseCase @Inject constructor(
    private val featureFlagsProvider: FeatureFlagsProvider
) {
    operator fun invoke(): Boolean = featureFlagsProvider[FeatureFlag.Boolean.ShowLoyalty]
}
