package com.jalverel.helpontour.domain.configuration

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Keeps the override in its own SharedPreferences file, so clearing the app's other preferences
 * (on sign-out) leaves it in place.
 */
class HandleBaseUrlOverrideUseCaseImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : HandleBaseUrlOverrideUseCase {

    private val preferences get() = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun getBaseUrlOverride(): String? = preferences.getString(BASE_URL_KEY, null)

    override fun setBaseUrlOverride(url: String?) {
        preferences.edit().putString(BASE_URL_KEY, url).commit()
    }

    companion object {
        const val PREFERENCES_NAME = "BaseUrlOverride"
        const val BASE_URL_KEY = "base-url"
    }
}
