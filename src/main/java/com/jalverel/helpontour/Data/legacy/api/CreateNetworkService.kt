package com.jalverel.helpontour.data.legacy.api

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource

/**
 * The app's service, on the configured API base URL. Requests carry the token got for the stored
 * credentials; when the credentials themselves are refused, the user is signed out.
 */
fun createNetworkService(): NetworkService = NetworkService(
    AppConfig.apiBaseUrl,
    App.credentialsStore,
    UnauthorizedErrorHandler { App.credentialsStore.reset() },
    LocalPreferencesDataSource(App.context)
)
