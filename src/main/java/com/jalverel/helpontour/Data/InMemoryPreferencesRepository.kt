/*
 * Holds the preferences contract in plain fields that start as null or false, matching
 * PreferencesRepository's defaults. Values last only as long as the instance.
 */
package com.jalverel.helpontour.Data

class InMemoryPreferencesRepository : PreferencesRepositoryInterface {
    override var email: String? = null
    override var password: String? = null
    override var token: String? = null
    override var user: String? = null
    override var didAskForARPermissions: Boolean = false
    override var cartOrder: String? = null
    override var welcomePagePassed: Boolean = false
    override var appConfiguration: String? = null
}
