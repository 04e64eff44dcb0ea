package com.jalverel.helpontour.presentation.legacy.modules.membership

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.WebViewFragment
import com.jalverel.helpontour.R

/**
 * Buying a membership on the artist's web store: the config's "join" page.
 */
class MembershipPurchaseFragment : WebViewFragment() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        link = AppConfig.joinUrl
        navbarTitle = getString(R.string.membership_purchase_title)
        super.onCreate(savedInstanceState)
    }
}
