/*
 * Keeps the backend's record of this device's push token in step with sign-in state. The manager
 * subscribes to credential and user changes first, then fetches the token once from Firebase
 * Instance ID. Sign-in and user-set notifications upload the token, and sign-out and user-clear
 * notifications delete it before that state goes away. The needToUpdateToken flag gates uploads: a
 * fresh token or a sign-in sets it, and only a successful add clears it.
 */
package com.jalverel.helpontour.Misc

import android.util.Log

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.App
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.API.Requests.PushToken.AddPushTokenRequest
import com.jalverel.helpontour.API.Requests.PushToken.RemovePushTokenRequest
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import java.util.Observable
import java.util.Observer

class PushTokensManager(private val credentialsStore: CredentialsStore,
                        private val userRepository: UserRepository): Observer {

    /**
     * This stays true after a failed add, so the next sign-in or user-set notification tries
     * again.
     */
    private var needToUpdateToken = false
    var token: String? = null
        private set

    init {
        credentialsStore.addObserver(this)
        userRepository.addObserver(this)
        fetchToken()
    }

    fun fetchToken() {
        // getInstance throws when Firebase has not been initialised, and that case is treated as
        // having no token, so nothing is fetched.
        val app = try { FirebaseApp.getInstance() } catch (e: Exception) { null }
        if (app == null) {
            return
        }
        FirebaseInstanceId.getInstance(app).instanceId
                .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult>{
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        if (!task.isSuccessful) {
                            Log.w(this@PushTokensManager.javaClass.name, "getInstanceId failed", task.exception)
                            return
                        }
                        token = task.result?.token
                        // The new program's sign-in and sign-out read the token from the preferences.
                        LocalPreferencesDataSource(App.context).pushNotificationToken = token
                        // The fetch does not upload anything; the new token is sent on the next
                        // sign-in or user-set notification.
                        needToUpdateToken = true
                        Log.i(this@PushTokensManager.javaClass.name, "token retreived: ${token ?: "null"}")
                    }
                })
    }

    override fun update(observable: Observable?, arg: Any?) {
        if (arg is CredentialsStore.DidSignInNotification) {
            needToUpdateToken = true
            addTokenIfNeeded()
        }
        else if (arg is CredentialsStore.WillSignOutNotification) {
            // Removal runs on the will-notifications, while the user and the session still exist,
            // because removeTokenIfNeeded needs both.
            removeTokenIfNeeded()
        }
        else if (arg is UserRepository.DidSetNotification) {
            addTokenIfNeeded()
        }
        else if (arg is UserRepository.WillClearNotification) {
            removeTokenIfNeeded()
        }
    }

    private fun addTokenIfNeeded() {
        if (!needToUpdateToken) return
        val userId = userRepository.user?.id
        val token = token
        // The request needs all three, and if any is missing the flag stays set so a later
        // notification can try again.
        if (token == null || userId == null || !credentialsStore.isSignedIn()) return

        Log.i(javaClass.name, "Adding push token...")
        AddPushTokenRequest(userId, token).execute(object : AddPushTokenRequest.Completion {
            override fun success() {
                needToUpdateToken = false
                Log.i(javaClass.name, "Token was added successfully.")
            }
            override fun failure(error: ApiError) {
                Log.e(javaClass.name, error.description)
            }
        })
    }

    private fun removeTokenIfNeeded() {
        val userId = userRepository.user?.id
        val token = token
        // Removal ignores needToUpdateToken: it is tried whenever a token, a user and a session
        // exist, and its outcome leaves the flag unchanged.
        if (token == null || userId == null || !credentialsStore.isSignedIn()) return

        Log.i(javaClass.name, "Removing push token...")
        RemovePushTokenRequest(userId, token).execute(object : RemovePushTokenRequest.Completion {
            override fun success() {
                Log.i(javaClass.name, "Token was removed successfully.")
            }
            override fun failure(error: ApiError) {
                Log.e(javaClass.name, error.description)
            }
        })
    }

}
