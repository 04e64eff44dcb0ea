package com.jalverel.helpontour.Data

/**
 * Whether the welcome page was shown through to its end; no caching.
 */
class WelcomPageRepository(private val preferencesRepository: PreferencesRepositoryInterface) {

    var welcomePagePassed: Boolean
        get() = preferencesRepository.welcomePagePassed
        set(value) {
            preferencesRepository.welcomePagePassed = value
        }
}
