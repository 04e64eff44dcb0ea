/*
 * Declares a closed set of remote boolean feature flags, each a singleton holding its remote key
 * string and a default value.
 */
package com.jalverel.helpontour.core.featureFlags

sealed interface FeatureFlag {
    val key: String
    /**
     * No flag here passes defaultValue, so every one of them defaults to false.
     */
    sealed class Boolean(val flagKey: String, val defaultValue: kotlin.Boolean = false) :
        FeatureFlag {
        data object ShowProfileAchievements :
            Boolean("rollout-mobile-profile-achievements")

        data object ShowAudioPlayerButton :
            Boolean("rollout_mobile_audio_player")

        data object TopBarCreatePostButton :
            Boolean("rollout-mobile-top-bar-create-post-button")

        data object EnableDatadogRum :
            Boolean("rollout-mobile-datadog-rum")

        data object EnableDatadogLogging :
            Boolean("rollout-mobile-datadog-logging")

        data object LivestreamsWithFan :
            Boolean("rollout-mobile-livestreams-with-fan")

        data object ShowLoyalty :
            Boolean("rollout-mobile-loyalty")

        data object DisplaySystemTools :
            Boolean("display-system-tools-mobile")

        /**
         * Exposes flagKey through the common interface, so callers can read a flag's key without
         * knowing its subtype.
         */
        override val key: String
            get() = flagKey
    }
}
