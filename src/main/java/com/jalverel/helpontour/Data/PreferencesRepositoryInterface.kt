/*
 * Preferences that CredentialsStore and UserSettingsStore read and write, implemented on disk and
 * in memory.
 */
package com.jalverel.helpontour.Data

interface PreferencesRepositoryInterface {
    var email: String?
    var password: String?
    var token: String?
    var user: String?
    var didAskForARPermissions: Boolean
    var cartOrder: String?
    var welcomePagePassed: Boolean
    var appConfiguration: String?
}
