package com.jalverel.helpontour.Data;

import androidx.annotation.Nullable;

import com.jalverel.helpontour.Models.app_confguration.AppConfiguration;
import com.google.gson.Gson;

/**
 * The app configuration last received from the API, kept in the preferences as JSON. Java, as
 * callers use both appConfiguration and getAppConfiguration().
 */
public class AppConfigurationRepository {
    private final PreferencesRepositoryInterface preferencesRepository;

    public AppConfigurationRepository(PreferencesRepositoryInterface preferencesRepository) {
        this.preferencesRepository = preferencesRepository;
    }

    @Nullable
    public AppConfiguration getAppConfiguration() {
        return new Gson().fromJson(preferencesRepository.getAppConfiguration(), AppConfiguration.class);
    }

    public void setAppConfiguration(@Nullable AppConfiguration appConfiguration) {
        preferencesRepository.setAppConfiguration(appConfiguration == null ? null : new Gson().toJson(appConfiguration));
    }
}
