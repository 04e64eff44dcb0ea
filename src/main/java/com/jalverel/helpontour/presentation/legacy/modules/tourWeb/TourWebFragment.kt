package com.jalverel.helpontour.presentation.legacy.modules.tourWeb

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.WebViewFragment
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.isTourWeb

/**
 * The web tour tab: the artist's tour page (the config's "web-tour" url) under the tab's title.
 */
class TourWebFragment : WebViewFragment() {
    init {
        link = AppConfig.uiConfig.webTour?.url
        navbarTitle = ArtistConfig.shared.tabbar.items.firstOrNull { it.isTourWeb() }?.text
    }
}
