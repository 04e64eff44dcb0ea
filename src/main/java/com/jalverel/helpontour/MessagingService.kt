package com.jalverel.helpontour

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The push service: a message that arrives while the app runs goes to the open screen as the
 * "DeepLinkIntent" broadcast, its data as the extras (type, ids, title, body); a new token is
 * fetched again by the PushTokensManager.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val intent = Intent("DeepLinkIntent")
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onNewToken(token: String) {
        App.pushTokenManager.fetchToken()
    }
}
