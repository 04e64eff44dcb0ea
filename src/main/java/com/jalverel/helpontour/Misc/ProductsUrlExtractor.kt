package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Models.ArtistSettings

/**
 * Picks, from the artist's settings, the URL of the product list a screen shows.
 */
interface ProductsUrlExtractor {
    fun getUrlForSettings(settings: ArtistSettings?): String?
}

class StoreProductsUrlExtractor : ProductsUrlExtractor {
    override fun getUrlForSettings(settings: ArtistSettings?): String? = settings?.storeProductsUrl
}

class JoinProductsUrlExtractor : ProductsUrlExtractor {
    override fun getUrlForSettings(settings: ArtistSettings?): String? = settings?.joinProductsUrl
}
