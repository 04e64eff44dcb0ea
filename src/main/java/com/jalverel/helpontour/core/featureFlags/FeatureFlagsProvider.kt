package com.jalverel.helpontour.core.featureFlags

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Answers each flag from its default value unless an override is set; there is no remote flag
 * service. Tests turn a flag on with FeatureFlagsProvider.set(flag, true) and undo it with reset().
 */
@Singleton
class FeatureFlagsProvider @Inject constructor() {

    operator fun get(flag: FeatureFlag.Boolean): Boolean = overrides[flag.key] ?: flag.defaultValue

    companion object {
        private val overrides = ConcurrentHashMap<String, Boolean>()

        fun set(flag: FeatureFlag.Boolean, value: Boolean) {
            overrides[flag.key] = value
        }

        fun reset() = overrides.clear()
    }
}
