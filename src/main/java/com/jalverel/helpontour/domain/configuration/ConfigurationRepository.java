package com.jalverel.helpontour.domain.configuration;

import com.jalverel.helpontour.data.configuration.models.ArtistConfig;

/**
 * The artist's configuration. Declared in Java so that Kotlin reads it both as
 * getArtistConfiguration() and as artistConfiguration.
 */
public interface ConfigurationRepository {
    ArtistConfig getArtistConfiguration();
}
