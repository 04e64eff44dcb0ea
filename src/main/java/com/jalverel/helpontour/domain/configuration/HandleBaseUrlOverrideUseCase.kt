package com.jalverel.helpontour.domain.configuration

/**
 * An API base URL that replaces config.json's "base-url" while it is set (a test server, a
 * staging server).
 */
interface HandleBaseUrlOverrideUseCase {
    fun getBaseUrlOverride(): String?

    /**
     * null removes the override.
     */
    fun setBaseUrlOverride(url: String?)
}
