package com.jalverel.helpontour.data.legacy

/**
 * The one credentials store of the app (App.credentialsStore); the older screens name it
 * Data.CredentialsStore, whose nested notifications they read.
 */
typealias CredentialsStore = com.jalverel.helpontour.Data.CredentialsStore
