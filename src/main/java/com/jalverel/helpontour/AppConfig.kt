package com.jalverel.helpontour

import com.jalverel.helpontour.domain.configuration.HandleBaseUrlOverrideUseCaseImpl

/**
 * The app's settings from the "config.json" asset, read through App.context on first use.
 */
object AppConfig {

    val uiConfig: UIConfig by lazy { UIConfig.loadFromFile() }

    /**
     * The base URL override kept by HandleBaseUrlOverrideUseCase when one is set, else
     * config.json's "base-url"; read anew on every access.
     */
    val apiBaseUrl: String
        get() = HandleBaseUrlOverrideUseCaseImpl(App.context).getBaseUrlOverride() ?: uiConfig.baseUrl

    @JvmName("apiBaseUrlValue")
    fun getApiBaseUrl(): String = apiBaseUrl

    val supportEmail: String get() = uiConfig.supportEmail

    val resetPasswordUrl: String get() = uiConfig.resetPasswordUrl

    val joinUrl: String get() = uiConfig.join.url

    /**
     * Sent as the "correlationId" header of the older API requests while set.
     */
    var corellationId: String? = null
}
