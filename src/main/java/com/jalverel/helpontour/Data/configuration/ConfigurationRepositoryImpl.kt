/*
 * Hands out ArtistConfig.shared, which is decoded from the config asset on first access and reused
 * after that.
 */
package com.jalverel.helpontour.data.configuration

import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import javax.inject.Inject

class ConfigurationRepositoryImpl @Inject constructor() : ConfigurationRepository {
    override fun getArtistConfiguration(): ArtistConfig = ArtistConfig.shared
}
