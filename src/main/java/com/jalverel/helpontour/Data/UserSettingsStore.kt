/*
 * Exposes the AR permission prompt flag, reading and writing it straight through the preferences
 * repository.
 */
package com.jalverel.helpontour.Data

class UserSettingsStore(private val preferencesRepository: PreferencesRepositoryInterface) {

    var didAskForARPermissions: Boolean
        get() = preferencesRepository.didAskForARPermissions
        set(value) {
            preferencesRepository.didAskForARPermissions = value
        }
}
