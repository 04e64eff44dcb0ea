// Stand-in for Firebase's instance id (the firebase-iid artifact, left off the class path), written
// for this project from its callers: with no Firebase server to register with, the token is made on
// this device (a random UUID) and kept in the app's private preferences.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor(private val app: FirebaseApp) {

    val instanceId: Task<InstanceIdResult>
        get() {
            val preferences = app.applicationContext.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE)
            val token = preferences.getString("token", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).apply() }
            return Tasks.forResult(InstanceIdResult(token))
        }

    companion object {
        @JvmStatic
        fun getInstance(app: FirebaseApp) = FirebaseInstanceId(app)
    }
}

class InstanceIdResult(val token: String)
