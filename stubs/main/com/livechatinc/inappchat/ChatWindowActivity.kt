// Stand-in for the LiveChat in-app chat (com.livechatinc.inappchat), which no registry serves,
// written for this project from its callers. There is no chat service here: the activity shows
// which chat window (licence and visitor) would open, and closes with Back.
package com.livechatinc.inappchat

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class ChatWindowActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val padding = (24 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            text = listOfNotNull(
                "Chat window, licence ${extras.getString(ChatWindowConfiguration.KEY_LICENCE_NUMBER)}",
                extras.getString(ChatWindowConfiguration.KEY_VISITOR_NAME),
                extras.getString(ChatWindowConfiguration.KEY_VISITOR_EMAIL),
            ).joinToString("\n")
        })
    }
}
