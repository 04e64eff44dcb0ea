/*
 * Supplies countries as CountryInfo: every ISO country code sorted by name, and the country of the
 * default locale.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.presentation.legacy.misc.CountryInfo
import java.util.Locale

open class RegionInfoProvider {

    companion object {
        val instance = RegionInfoProvider()
    }

    open fun getCountries(): List<CountryInfo> {
        val countries = Locale.getISOCountries()
        return countries.map {
            CountryInfo(it)
        }.sortedBy { it.name }
    }

    open fun currentCountry(): CountryInfo? {
        val locale = Locale.getDefault()
        val country = locale.country
        // A locale's country may be empty or a three-digit area code such as 419, and both give
        // null.
        if (country.length != 2) return null

        return CountryInfo(country)
    }

}
