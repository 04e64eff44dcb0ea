package com.jalverel.helpontour.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The names of the AR models the scanner may show, kept in the preferences. Java, as callers use
 * both availableModels and getAvailableModels().
 */
public class ARModelsStore {
    private static final String availableModelsKey = "ARAvailableModels";

    private final SharedPreferences preferences;

    public ARModelsStore(Context context) {
        preferences = context.getSharedPreferences(PreferencesRepository.preferencesKey, Context.MODE_PRIVATE);
    }

    public List<String> getAvailableModels() {
        String models = preferences.getString(availableModelsKey, "");
        return models.isEmpty() ? new ArrayList<>() : Arrays.asList(models.split(","));
    }

    public void saveAvailableModels(List<String> models) {
        preferences.edit().putString(availableModelsKey, TextUtils.join(",", models)).apply();
    }
}
