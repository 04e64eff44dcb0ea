package com.jalverel.helpontour.presentation.legacy.modules.Join

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.WebViewFragment
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.isJoinWeb

/**
 * The join tab: the artist's membership page (the config's "join" url) under the tab's title.
 */
class JoinFragment : WebViewFragment() {
    init {
        link = AppConfig.joinUrl
        navbarTitle = ArtistConfig.shared.tabbar.items.firstOrNull { it.isJoinWeb() }?.text
    }
}
