package com.jalverel.helpontour.presentation.legacy.modules.Shop

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.WebViewFragment
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.isShopWeb

/**
 * The shop tab: the artist's web shop (the config's "shop" url) under the tab's title.
 */
class ShopFragment : WebViewFragment() {
    init {
        link = AppConfig.uiConfig.shop.url
        navbarTitle = ArtistConfig.shared.tabbar.items.firstOrNull { it.isShopWeb() }?.text
    }
}
