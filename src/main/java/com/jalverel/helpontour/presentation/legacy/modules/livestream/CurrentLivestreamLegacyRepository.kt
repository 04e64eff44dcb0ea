/*
 * Specializes LivestreamLegacyRepository for the "current" livestream by fixing its first
 * constructor argument to "current" and passing the request interval, logging use case and feature
 * flags through unchanged.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase

@Deprecated("Move all code to LivestreamRepository and create the useCases needed")
class CurrentLivestreamLegacyRepository(
    requestInterval: Long,
    handleLoggingUseCase: HandleLoggingUseCase,
    featureFlagsProvider: FeatureFlagsProvider
) : LivestreamLegacyRepository("current", requestInterval, handleLoggingUseCase, featureFlagsProvider)
