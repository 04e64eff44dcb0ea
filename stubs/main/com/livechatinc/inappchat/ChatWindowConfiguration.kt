// Stand-in for the LiveChat in-app chat (com.livechatinc.inappchat), which no registry serves,
// written for this project from its callers: the settings handed to ChatWindowActivity.
package com.livechatinc.inappchat

import android.os.Bundle

class ChatWindowConfiguration private constructor(
    private val licenceNumber: String,
    private val visitorName: String?,
    private val visitorEmail: String?,
) {
    fun asBundle(): Bundle = Bundle().apply {
        putString(KEY_LICENCE_NUMBER, licenceNumber)
        putString(KEY_VISITOR_NAME, visitorName)
        putString(KEY_VISITOR_EMAIL, visitorEmail)
    }

    class Builder {
        private var licenceNumber: String? = null
        private var visitorName: String? = null
        private var visitorEmail: String? = null

        fun setLicenceNumber(licenceNumber: String): Builder = apply { this.licenceNumber = licenceNumber }

        fun setVisitorName(visitorName: String?): Builder = apply { this.visitorName = visitorName }

        fun setVisitorEmail(visitorEmail: String?): Builder = apply { this.visitorEmail = visitorEmail }

        fun build() = ChatWindowConfiguration(
            requireNotNull(licenceNumber) { "A chat window needs a licence number" }, visitorName, visitorEmail
        )
    }

    internal companion object {
        const val KEY_LICENCE_NUMBER = "licence_number"
        const val KEY_VISITOR_NAME = "visitor_name"
        const val KEY_VISITOR_EMAIL = "visitor_email"
    }
}
