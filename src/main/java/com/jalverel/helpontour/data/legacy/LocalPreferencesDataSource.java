package com.jalverel.helpontour.data.legacy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalverel.helpontour.Data.PreferencesRepository;
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration;
import com.jalverel.helpontour.data.legacy.api.NetworkService;
import com.jalverel.helpontour.data.models.UserDTO;
import com.google.gson.Gson;

import java.util.UUID;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * What the app keeps about its user and the API in the preferences that the older stores write
 * (the user, the API token, the app configuration), plus the push token and this installation's
 * correlation id. Java, as callers use both user and getUser(), token and getToken().
 */
public class LocalPreferencesDataSource {
    private static final String pushNotificationTokenKey = "PushNotificationToken";
    private static final String correlationIdKey = "CorrelationId";

    private final SharedPreferences preferences;

    @Inject
    public LocalPreferencesDataSource(@ApplicationContext Context context) {
        preferences = context.getSharedPreferences(PreferencesRepository.preferencesKey, Context.MODE_PRIVATE);
    }

    @Nullable
    public UserDTO getUser() {
        return new Gson().fromJson(preferences.getString(PreferencesRepository.userKey, null), UserDTO.class);
    }

    /**
     * Null when no user is stored.
     */
    public Integer getUserId() {
        UserDTO user = getUser();
        return user == null ? null : user.getId();
    }

    @Nullable
    public String getToken() {
        return preferences.getString(PreferencesRepository.tokenKey, null);
    }

    @Nullable
    public String getPushNotificationToken() {
        return preferences.getString(pushNotificationTokenKey, null);
    }

    public void setPushNotificationToken(@Nullable String pushNotificationToken) {
        preferences.edit().putString(pushNotificationTokenKey, pushNotificationToken).apply();
    }

    /**
     * Made on first use and kept, so all requests of this installation carry the same id.
     */
    @NonNull
    public String getCorrelationId() {
        String correlationId = preferences.getString(correlationIdKey, null);
        if (correlationId == null) {
            correlationId = UUID.randomUUID().toString();
            preferences.edit().putString(correlationIdKey, correlationId).apply();
        }
        return correlationId;
    }

    /**
     * The ActionCable socket lives on the API's host: https://host/ gives wss://host/cable.
     */
    @NonNull
    public String getActionCableUrl() {
        String baseUrl = NetworkService.Companion.getInstance().buildServiceProvider().baseUrl().toString();
        return baseUrl.replaceFirst("^http", "ws") + "cable";
    }

    public boolean getArAvailableOnlyForSubscribers() {
        AppConfiguration appConfiguration = getAppConfiguration();
        return appConfiguration != null && Boolean.TRUE.equals(appConfiguration.getArAvailableOnlyForSubscribers());
    }

    @Nullable
    public String getLivechatLicenseId() {
        AppConfiguration appConfiguration = getAppConfiguration();
        return appConfiguration == null ? null : appConfiguration.getLivechatLicenseId();
    }

    @Nullable
    private AppConfiguration getAppConfiguration() {
        return new Gson().fromJson(preferences.getString(PreferencesRepository.appConfigurationKey, null), AppConfiguration.class);
    }
}
