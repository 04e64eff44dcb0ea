package com.jalverel.helpontour.presentation.legacy.modules.Profile

import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import javax.inject.Inject

/**
 * Whether the artist's config gives the user the native profile screen rather than the web one.
 */
class IsUserProfileNativeUseCase @Inject constructor(
    private val configurationRepository: ConfigurationRepository
) {
    operator fun invoke(): Boolean = configurationRepository.artistConfiguration.privateProfile.isNative
}
