/*
 * Persists app preferences in the private SharedPreferences file named by preferencesKey, one key
 * per property. Every access fetches the SharedPreferences again through App.getContext(), so the
 * App context must be available first. Strings read back null and booleans false until something
 * is stored. Writes go through the setValue and setBooleanValue helpers. The class also backs the
 * notification preferences interface, whose three values live in the same file.
 */
package com.jalverel.helpontour.Data

import android.content.Context
import android.content.SharedPreferences
import com.jalverel.helpontour.App

class PreferencesRepository : PreferencesRepositoryInterface, NotificationsPreferencesRepositoryInterface {

    companion object {
        /**
         * Values are stored under these exact strings, so renaming a key leaves earlier saved
         * values under the old key, where the getters no longer look.
         */
        const val preferencesKey = "Preferences"
        const val emailKey = "Email"
        const val passwordKey = "Password"
        const val tokenKey = "Token"
        const val userKey = "User"
        const val arPermissionsKey = "ARPermissions"
        const val cartOrderKey = "CartOrder"
        const val welcomePagePassedKey = "WelcomePagePassed"
        const val notificationsKey = "Notifications"
        const val readNotificationIdsKey = "ReadNotificationIds"
        const val notificationsDateSinceLookForUnreadNotificationsKey =
            "NotificationsDateSinceLookForUnreadNotifications"
        const val appConfigurationKey = "appConfiguration"
    }

    /**
     * No instance is cached; each getter or setter looks the file up by name.
     */
    private fun getSettings(): SharedPreferences {
        return App.getContext().getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)
    }

    override var email: String?
        get() = getSettings().getString(emailKey, null)
        set(value) {
            getSettings().setValue(value, emailKey)
        }

    override var password: String?
        get() = getSettings().getString(passwordKey, null)
        set(value) {
            getSettings().setValue(value, passwordKey)
        }

    override var token: String?
        get() = getSettings().getString(tokenKey, null)
        set(value) {
            getSettings().setValue(value, tokenKey)
        }

    override var user: String?
        get() = getSettings().getString(userKey, null)
        set(value) {
            getSettings().setValue(value, userKey)
        }

    /**
     * Reads false until the flag has been written, so a fresh install counts as not yet asked.
     */
    override var didAskForARPermissions: Boolean
        get() = getSettings().getBoolean(arPermissionsKey, false)
        set(value) {
            getSettings().setBooleanValue(value, arPermissionsKey)
        }

    override var cartOrder: String?
        get() = getSettings().getString(cartOrderKey, null)
        set(value) {
            getSettings().setValue(value, cartOrderKey)
        }

    override var welcomePagePassed: Boolean
        get() = getSettings().getBoolean(welcomePagePassedKey, false)
        set(value) {
            getSettings().setBooleanValue(value, welcomePagePassedKey)
        }

    override var notifications: String?
        get() = getSettings().getString(notificationsKey, null)
        set(value) {
            getSettings().setValue(value, notificationsKey)
        }

    override var readNotificationIds: String?
        get() = getSettings().getString(readNotificationIdsKey, null)
        set(value) {
            getSettings().setValue(value, readNotificationIdsKey)
        }

    /**
     * The date is held as a string; this class does not parse or check its format.
     */
    override var notificationsDateSinceLookForUnreadNotifications: String?
        get() = getSettings().getString(notificationsDateSinceLookForUnreadNotificationsKey, null)
        set(value) {
            getSettings().setValue(value, notificationsDateSinceLookForUnreadNotificationsKey)
        }

    override var appConfiguration: String?
        get() = getSettings().getString(appConfigurationKey, null)
        set(value) {
            getSettings().setValue(value, appConfigurationKey)
        }
}
