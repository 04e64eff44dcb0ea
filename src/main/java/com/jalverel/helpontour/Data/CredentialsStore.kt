/*
 * Keeps the sign-in email, password and API token in a preferences repository and tells
 * java.util.Observable observers when the user signs in or is about to sign out. Signed in means
 * both email and password are non-blank. Notifications fire only when that state changes through
 * set or reset.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.API.CredentialsStoreInterface
import java.util.Observable

class CredentialsStore(private val preferencesRepository: PreferencesRepositoryInterface) : Observable(), CredentialsStoreInterface {
    class DidSignInNotification
    class WillSignOutNotification

    override val email: String?
        get() = this.getEmailFromPrefs()

    override val password: String?
        get() = this.getPasswordFromPrefs()

    /**
     * The API token got with these credentials (TokenRefresher); new credentials or a sign-out
     * clear it.
     */
    var token: String?
        get() = preferencesRepository.token
        set(value) {
            preferencesRepository.token = value
        }

    fun set(email: String, password: String) {
        val wasSignedIn = isSignedIn()
        saveEmailToPrefs(email)
        savePasswordToPrefs(password)
        token = null

        // Only a switch from signed-out posts DidSignInNotification. Replacing the credentials
        // while already signed in clears the token without notifying anyone.
        if (!wasSignedIn) {
            // notifyObservers does nothing unless the changed flag is set.
            setChanged()
            notifyObservers(DidSignInNotification())
            clearChanged()
        }
    }

    fun updateEmail(email: String) {
        assert(!this?.email.isNullOrBlank())
        this.saveEmailToPrefs(email)
    }

    fun updatePassword(password: String) {
        assert(!this?.password.isNullOrBlank())
        this.savePasswordToPrefs(password)
    }

    fun isSignedIn(): Boolean {
        return !email.isNullOrBlank() && !password.isNullOrBlank()
    }

    fun reset() {

        // Observers are called synchronously here, before the values are cleared, so they can
        // still read the email, password and token.
        if (isSignedIn()) {
            setChanged()
            notifyObservers(WillSignOutNotification())
            clearChanged()
        }

        saveEmailToPrefs(null)
        savePasswordToPrefs(null)
        token = null
    }

    /**
     * Clears only the email and password, sends no notification and leaves the token in place.
     */
    fun resetBeforeTest() {
        saveEmailToPrefs(null)
        savePasswordToPrefs(null)
    }

    //region Getters from prefs
    private fun getEmailFromPrefs(): String? = preferencesRepository.email

    private fun getPasswordFromPrefs(): String? = preferencesRepository.password

    //endregion

    //region Setters to prefs

    private fun saveEmailToPrefs(email: String?) {
        preferencesRepository.email = email
    }

    private fun savePasswordToPrefs(password: String?) {
        preferencesRepository.password = password
    }

    //endregion
}
