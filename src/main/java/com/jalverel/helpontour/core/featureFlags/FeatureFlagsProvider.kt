package com.jalverel.helpontour.core.featureFlags

import android.content.Context
import com.jalverel.helpontour.Data.PreferencesRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stand-in for the remote feature-flag service, which can't be had here: each flag is read from the
 * app's own preferences under the flag's key (true or false); an absent key answers the flag's default.
 */
@Singleton
class FeatureFlagsProvider @Inject constructor(@ApplicationContext private val context: Context) {

    operator fun get(flag: FeatureFlag.Boolean): Boolean =
        context.getSharedPreferences(PreferencesRepository.preferencesKey, Context.MODE_PRIVATE)
            .getBoolean(flag.key, flag.defaultValue)
}
